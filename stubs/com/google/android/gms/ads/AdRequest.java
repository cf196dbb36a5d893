// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server, so every load reports no fill.
package com.google.android.gms.ads;

/** One ad request; with no ad server it can only end in no fill. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Reports no fill to the listener: there is no ad server to ask. */
    void requestFailed(AdListener listener) {
        listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
