package com.lantatix.fast.urdu.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The interstitial step between screens: the callback runs once, after a shown ad closes, or at
 * once when no ad is shown (no fill, or AdTimer's cool-down still running).
 */
public final class AdManager {
    private AdManager() {
    }

    public static void showInterstitial(Context context, Activity activity, String adUnitId, Callback callback) {
        if (!AdTimer.canShowAd) {
            callback.execute();
            return;
        }
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        callback.execute();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        callback.execute();
                    }
                });
                // Starts the cool-down, so the next screens pass without an ad for a while.
                AdTimer.startCounter();
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.execute();
            }
        });
    }
}
