/*
 * Single-method callback that AdHelper.showAd passes to AdManager.showInterstitial.
 */
package com.lantatix.fast.urdu.ads;

public interface Callback{
    public void execute();
}
