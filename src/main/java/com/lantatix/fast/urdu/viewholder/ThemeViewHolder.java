/*
 * Binds one theme entry to a row. Picasso loads the preview from the model's image resource id,
 * and a check image shows a tick when the theme id saved in PrefStore equals the item's themeId.
 * Tapping the row marks it with a tick at once and passes the item to onClick.
 */
package com.lantatix.fast.urdu.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.lantatix.fast.urdu.Datash.AppConstantsKt;
import com.lantatix.fast.urdu.Modelh.ThemeModels;
import com.lantatix.fast.urdu.ViewIds;
import com.lantatix.fast.urdu.keyboard.R;

import lib.prefs.core.store.PrefStore;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private Function1<? super ThemeModels, Unit> onClick;

    public ThemeViewHolder(@NonNull View view,  @NotNull Function1<? super ThemeModels, Unit> onClick) {
        super(view);
        this.itemView = view;
        this.onClick = onClick;
    }

    private void onItemClicked(ThemeModels item, View v) {
        ((ImageView) getView().findViewById(ViewIds.themeCheck)).setImageResource(R.drawable.ic_tick);
        getOnClick().invoke(item);
    }

    public final void bind(@Nullable ThemeModels item, int position) {
        // A null item leaves the row's previous image, tick and click listener in place.
        if (item != null) {
            Picasso.get().load(item.getimage_resouce()).into((ImageView) itemView.findViewById(ViewIds.themeImage));

            itemView.setOnClickListener(v -> onItemClicked(item, v));
            // For example, with a saved id of 3, themeId 3 shows the tick and themeId 5 shows a
            // transparent image. The else branch clears a tick left on a recycled row.
            if (PrefStore.getInstance(itemView.getContext()).getInt(AppConstantsKt.getSelectedThemeKey())==item.getThemeId()){
                ((ImageView)itemView.findViewById(ViewIds.themeCheck)).setImageResource(R.drawable.ic_tick);
            }else{
                ((ImageView)itemView.findViewById(ViewIds.themeCheck)).setImageResource(android.R.drawable.screen_background_light_transparent);

            }

        }

    }

    @NotNull
    @SuppressWarnings("unchecked")
    public final Function1<ThemeModels, Unit> getOnClick() {
        return (Function1<ThemeModels, Unit>) onClick;
    }

    @NotNull
    public final View getView() {
        return itemView;
    }
}
