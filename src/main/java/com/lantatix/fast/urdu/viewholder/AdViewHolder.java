/*
 * Shows one native ad in a RecyclerView row. bind renders a given ad directly; with null, it asks
 * AdHelper to load one. When that ad arrives, onAdLoaded first hands the ad and row position to
 * onLoadAd and then fills the views. bindNativeAd copies headline, media, body, icon and
 * call-to-action into the NativeAdView, registers the ad and swaps out the placeholder. Clicks on
 * the row and ad clicks reported by the SDK listener both reach onAdClick with the position
 * captured at bind time.
 */
package com.lantatix.fast.urdu.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.lantatix.fast.urdu.ViewIds;

import com.lantatix.fast.urdu.ads.AdHelper;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    private View itemView;
    private String nativeId;
    /**
     * Gets each freshly loaded ad with its position; giving that ad back to bind later renders it
     * without another load.
     */
    private Function2<? super NativeAd, ? super Integer, Unit> onLoadAd;
    private Function1<? super Integer, Unit> onAdClick;

    public AdViewHolder(@NonNull View view, @NonNull String nativeId,
                        @NonNull Function2<? super NativeAd, ? super Integer, Unit> onLoadAd,
                        @NonNull Function1<? super Integer, Unit> onAdClick) {
        super(view);
        this.itemView = view;
        this.nativeId = nativeId;
        this.onLoadAd = onLoadAd;
        this.onAdClick = onAdClick;
    }

    private void onAdLoaded(int position, NativeAd ad) {
        getOnLoadAd().invoke(ad, position);
        bindNativeAd(ad, itemView);
    }

    private void onAdClicked(int position, View view) {
        getOnAdClick().invoke(position);
    }

    /**
     * Expects the row layout to contain every ViewIds entry used here. Icon and call-to-action are
     * set VISIBLE again when present, since a recycled row may have hidden them for an earlier ad.
     */
    private final void bindNativeAd(NativeAd nativeAd, View view) {
        NativeAdView adView = view.findViewById(ViewIds.nativeAdView);
        ((TextView) adView.findViewById(ViewIds.adHeadline)).setText(nativeAd.getHeadline());
        adView.setMediaView(adView.findViewById(ViewIds.adMedia));
        // The media view gets this listener so ImageViews added into it later are center-cropped.
        adView.getMediaView().setOnHierarchyChangeListener(new AdHierarchyListener());
        if (nativeAd.getBody() != null)
            ((TextView) adView.findViewById(ViewIds.adBody)).setText(nativeAd.getBody());
        else adView.findViewById(ViewIds.adBody).setVisibility(View.GONE);
        if (nativeAd.getIcon() == null) adView.findViewById(ViewIds.adIcon)
                .setVisibility(View.GONE);
        else {
            adView.findViewById(ViewIds.adIcon).setVisibility(View.VISIBLE);
            ((ImageView) adView.findViewById(ViewIds.adIcon))
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        if (nativeAd.getCallToAction() == null) adView.findViewById(ViewIds.adCallToAction).setVisibility(View.GONE);
        else {
            adView.findViewById(ViewIds.adCallToAction).setVisibility(View.VISIBLE);
            ((Button) adView.findViewById(ViewIds.adCallToAction)).setText(nativeAd.getCallToAction());
            adView.setCallToActionView(adView.findViewById(ViewIds.adCallToAction));
        }
        // Content is filled in before the ad view is revealed and the placeholder hidden.
        adView.setNativeAd(nativeAd);
        adView.setVisibility(View.VISIBLE);
        view.findViewById(ViewIds.adPlaceholder).setVisibility(View.GONE);

    }

    /**
     * position is captured by the lambdas, so callbacks report the value from this bind.
     */
    public final void bind(@Nullable NativeAd nativeAd, int position) {
        if (nativeAd == null) {
            Context context = this.itemView.getContext();
            AdHelper.loadAd(context, 1, nativeId,
                    0,   (NativeAd ad) -> onAdLoaded(position, ad), new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // The listener's onAdClicked callback also forwards this row's position to
                            // onAdClick.
                            getOnAdClick().invoke(position);
                        }
                    });

        } else bindNativeAd(nativeAd, itemView);
        // Set in both branches, so a row click reports its position whether the ad was passed in
        // or just requested.
        this.itemView.setOnClickListener(view -> onAdClicked(position, view));
    }

    /**
     * The unchecked cast narrows the stored wildcard type; a function accepting any supertype of
     * Integer also accepts Integer.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    public final Function1<Integer, Unit> getOnAdClick() {
        return (Function1<Integer, Unit>) onAdClick;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public final Function2<NativeAd, Integer, Unit> getOnLoadAd() {
        return (Function2<NativeAd, Integer, Unit>) onLoadAd;
    }

    @NotNull
    public final View getItemView() {
        return itemView;
    }
}
