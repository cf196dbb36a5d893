// Replacement for Anko's intent helper (anko-commons is not served here), written for this project.
package org.jetbrains.anko.internals;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {
    private AnkoInternals() {
    }

    /**
     * An explicit intent for the given class, each pair put in as an extra.
     */
    public static <T> Intent createIntent(Context context, Class<? extends T> target, Pair<String, ?>[] params) {
        Intent intent = new Intent(context, target);
        for (Pair<String, ?> param : params) {
            Object value = param.getSecond();
            if (value instanceof Parcelable) {
                intent.putExtra(param.getFirst(), (Parcelable) value);
            } else if (value == null || value instanceof Serializable) {
                intent.putExtra(param.getFirst(), (Serializable) value);
            } else {
                // Anko throws its own AnkoException here and also accepts any CharSequence, which
                // this stub rejects unless it is Serializable.
                throw new IllegalArgumentException("Intent extra " + param.getFirst() + " has wrong type "
                        + value.getClass().getName());
            }
        }
        return intent;
    }
}
