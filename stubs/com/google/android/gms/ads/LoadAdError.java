// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server, so every load reports no fill.
package com.google.android.gms.ads;

/** A failed load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
