// Stand-in for the Google Mobile Ads SDK, which is not served here: no ad server, so every load reports no fill.
package com.google.android.gms.ads.nativead;

/** How native ads are to be built: here, where the AdChoices icon goes. */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        /**
         * This stub drops the placement, while the SDK's builder keeps it for the options it
         * builds.
         */
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
