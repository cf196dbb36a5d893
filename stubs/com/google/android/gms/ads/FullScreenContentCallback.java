// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server, so every load reports no fill.
package com.google.android.gms.ads;

/** Hears a full-screen ad close or fail to show. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
