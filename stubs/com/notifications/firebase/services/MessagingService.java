// Stand-in for the app's push-messaging service: there is no messaging server here.
package com.notifications.firebase.services;

import android.content.Context;

public final class MessagingService {
    public static final Starter l = new Starter();

    private MessagingService() {
    }

    public static final class Starter {
        /**
         * Would register this install for push messages; with no messaging server it does nothing.
         */
        public void c(Context context) {
        }
    }
}
