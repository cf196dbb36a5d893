/*
 * Wraps Google Mobile Ads calls so callers can pass Kotlin function objects. showAd turns a
 * Function0 into the package's Callback and hands it to AdManager.showInterstitial. loadAd builds
 * an AdLoader for native ads; the shorter overload delegates to the longer one with a listener
 * that ignores every event.
 */
package com.lantatix.fast.urdu.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdHelper {
    public static final AdHelper INSTANCE = new AdHelper();

    private AdHelper() {
    }

    public static void showAd(Context context, Activity activity, String string, final Function0<Unit> action) {
        // The anonymous Callback adapts the Kotlin Function0 to the package's interface, so action
        // runs whenever AdManager calls execute.
        AdManager.showInterstitial(context, activity, string, new Callback() {
            @Override
            public void execute() {
                action.invoke();
            }
        });
    }

    /**
     * Requests up to adCount native ads for adUnitId, with the AdChoices icon at
     * adChoicesPlacement; each ad that loads goes to listener.
     */
    public static void loadAd(Context context, int adCount, String adUnitId, int adChoicesPlacement,
                              NativeAd.OnNativeAdLoadedListener listener) {
        // AdListener's methods do nothing by default, so this empty subclass only fills the
        // required listener argument.
        loadAd(context, adCount, adUnitId, adChoicesPlacement, listener, new AdListener() {
        });
    }

    /**
     * Same request, with adListener told of clicks and failed loads.
     */
    public static void loadAd(Context context, int adCount, String adUnitId, int adChoicesPlacement,
                              NativeAd.OnNativeAdLoadedListener listener, AdListener adListener) {
        // One request asks for adCount ads, and each loaded ad reaches listener separately.
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(listener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(adChoicesPlacement).build())
                .build()
                .loadAds(new AdRequest.Builder().build(), adCount);
    }
}
