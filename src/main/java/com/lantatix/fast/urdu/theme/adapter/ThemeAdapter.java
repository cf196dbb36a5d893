/*
 * Feeds a RecyclerView a flat list in which theme cards and native ad slots share positions.
 * updateItems rebuilds that list from the theme list and inserts empty ad placeholders. Each entry
 * reports its own view type and binds itself, so onCreateViewHolder and onBindViewHolder only pick
 * a layout and delegate. An AdViewHolder returns loaded ads through two callbacks that store or
 * drop them in nativeAds under the Integer the holder passes. Each bind of a placeholder then
 * fetches its ad from that map by adapter position.
 */
package com.lantatix.fast.urdu.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.lantatix.fast.urdu.Modelh.ThemeModels;
import com.lantatix.fast.urdu.adapter.Adapter;
import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.fast.urdu.viewholder.AdViewHolder;
import com.lantatix.fast.urdu.viewholder.ThemeViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Mixes theme cards and native ad slots in one list. Each entry's getViewType returns its
 * ViewType ordinal.
 */
public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String nativeAdId;
    private final Function1<? super ThemeModels, Unit> onThemeClick;

    /**
     * Written by the AdViewHolder callbacks and read in onBindViewHolder by adapter position, so a
     * slot finds an ad only when it was stored under that same position.
     */
    private HashMap<Integer, NativeAd> nativeAds;

    private ArrayList<Adapter> itemsList = new ArrayList();

    public static enum ViewType {
        NATIVE_AD,
        REAL_ITEM
    }

    /**
     * Placeholder entry whose ad starts null and is replaced from nativeAds on every bind.
     */
    private static final class NativeAdItem extends Adapter {

        private NativeAd nativeAd;

        public NativeAdItem(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        public int getViewType() {
            return ViewType.NATIVE_AD.ordinal();
        }

        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AdViewHolder) holder).bind(this.nativeAd, position);
        }

        public final void setNativeAd(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }
    }

    private static final class ThemeItem extends Adapter {
        private ThemeModels themeModel;

        public ThemeItem(ThemeModels themeModel) {
            this.themeModel = themeModel;
        }

        public int getViewType() {
            return ViewType.REAL_ITEM.ordinal();
        }

        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ThemeViewHolder) holder).bind(this.themeModel, position);
        }
    }

    public ThemeAdapter(String nativeAdId, Function1<? super ThemeModels, Unit> onThemeClick) {
        this.nativeAdId = nativeAdId;
        this.onThemeClick = onThemeClick;
        this.itemsList = new ArrayList();
        this.nativeAds = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than REAL_ITEM gets the ad layout and an AdViewHolder.
        if (viewType == ViewType.REAL_ITEM.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
            return new ThemeViewHolder(view, this.onThemeClick);
        } else {
            View packItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_admob_native_ad, parent, false);
            // These two callbacks let the holder put a loaded ad into nativeAds or remove one,
            // keyed by the Integer it supplies.
            return new AdViewHolder(packItemView, this.nativeAdId, new Function2<NativeAd, Integer, Unit>() {
                @Override
                public Unit invoke(NativeAd nativeAd, Integer i) {
                    getNativeAds().put(i, nativeAd);
                    return Unit.INSTANCE;
                }
            }, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer i) {
                    getNativeAds().remove(i);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.itemsList.get(position).getViewType() == ViewType.REAL_ITEM.ordinal() ? ViewType.REAL_ITEM.ordinal() : ViewType.NATIVE_AD.ordinal();
    }

    @Override
    public int getItemCount() {
        if (this.itemsList == null) {
            return 0;
        } else {
            return this.itemsList.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Adapter item = this.itemsList.get(position);
        // A recycled holder therefore shows the ad stored for its current position; with no entry,
        // HashMap.get yields null and the item is bound with null.
        if (item instanceof NativeAdItem) {
            ((NativeAdItem) item).setNativeAd(this.nativeAds.get(position));
        }
        item.bindViewHolder(holder, position);
    }

    public final HashMap<Integer, NativeAd> getNativeAds() {
        return this.nativeAds;
    }

    public final void updateItems(boolean isAdMobRemove, ArrayList<ThemeModels> themesList) {
        int i = 0;
        // Clearing first makes each call a full rebuild rather than an append; a null themesList
        // leaves the list empty.
        this.itemsList.clear();
        if (themesList != null) {
            for (ThemeModels themeModel : themesList) {
                int next = i + 1;
                // i only goes negative after int overflow; that branch throws through
                // throwIndexOverflow, and the throw null after it just closes the branch for the
                // compiler.
                if (i >= 0) {
                    // Native ad slots go before themes 2, 6, 10, ...
                    if (isAdMobRemove) {
                        // With the flag true and eight themes, i=2 adds a slot, i=5 shifts to 3
                        // and adds none, and i=6 shifts to 4 and adds one. That gives T0 T1 Ad T2
                        // T3 T4 T5 Ad T6 T7, with ads at positions 2 and 7. With the flag false,
                        // no slot is added.
                        if (i == 2) {
                            this.itemsList.add(new NativeAdItem(null));
                        } else if (i > 4) {
                            // Subtracting 2 maps 6, 10, 14 to multiples of 4 and excludes 5. i is
                            // reset from next below, so the shift lasts only for this check.
                            i -= 2;
                            if (i % 4 == 0) {
                                this.itemsList.add(new NativeAdItem(null));
                            }
                        }
                    }
                    this.itemsList.add(new ThemeItem(themeModel));
                    i = next;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        }
        // The whole list was replaced, so every position is invalidated at once.
        notifyDataSetChanged();
    }
}
