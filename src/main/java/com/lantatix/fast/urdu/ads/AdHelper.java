package com.lantatix.fast.urdu.ads;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdHelper {
    /**
     * Only instance, since the constructor is private.
     */
    public static final AdHelper INSTANCE = new AdHelper();

    private AdHelper() {
    }

    /**
     * string is passed to AdManager.showInterstitial unchanged, and action runs each time that
     * Callback executes.
     */
    public final void showAd(Context context, Activity activity, String string, final Function0<Unit> action) {
        AdManager.showInterstitial(context, activity, string, new Callback() {
            @Override
            public void execute() {
                action.invoke();
            }
        });
    }
}
