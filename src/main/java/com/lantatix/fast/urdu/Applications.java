/*
 * Application class that installs multidex support once the base context is attached, then, after
 * the framework's own onCreate, hands itself to a static member of MessagingService.
 */
package com.lantatix.fast.urdu;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.notifications.firebase.services.MessagingService;

public final class Applications extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessagingService.l.c(this);
    }
}
