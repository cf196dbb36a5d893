// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server, so every load reports no fill.
package com.google.android.gms.ads;

/** Hears what happens to loaded ads; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
