/*
 * Sets the system's record of this keyboard for activity tests and reads what an activity started
 * next. set lists the keyboard as an enabled input method, or lists nothing, and points the
 * default input method setting either at it or at another IME. Tests call set before building the
 * activity they check.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Test helper: this keyboard's state in the system, and the screen an activity started next. */
public final class KeyboardState {
    public static final int DISABLED = 0, ENABLED = 1, DEFAULT = 2;

    private KeyboardState() {
    }

    /** Enabled from ENABLED on; default IME this keyboard at DEFAULT, another one below it. */
    public static void set(int state) {
        Context app = RuntimeEnvironment.getApplication();
        // DISABLED leaves the enabled list empty; ENABLED and DEFAULT both list the same single
        // entry.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(state == DISABLED ? List.of()
                : List.of(new InputMethodInfo("com.lantatix.fast.urdu.keyboard", "com.lantatix.fast.urdu.serviceh.ServiceSolution", "Urdu", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, state == DEFAULT
                ? "com.lantatix.fast.urdu.keyboard/com.lantatix.fast.urdu.serviceh.ServiceSolution" : "com.android.inputmethod.latin/.LatinIME");
    }

    /** Simple class name of the next started activity, or its action; null when none. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Keeps only the text after the last dot, so a short or full class name both give
        // "MainActivity"; an intent with no component, such as a settings or view action, gives
        // its action.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getShortClassName().replaceAll(".*\\.", "") : intent.getAction();
    }
}
