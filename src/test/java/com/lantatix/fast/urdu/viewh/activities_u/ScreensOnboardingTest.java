/*
 * Checks how the splash and onboarding screens route by keyboard state, the default preferences
 * that Enable_keyboard and Switch_keyboard write, and the exit dialog the entry screens share.
 * Every loop calls KeyboardState.set before building an activity, because routing is decided as
 * the screen starts. The expected tables are indexed first by state (DISABLED, ENABLED, DEFAULT)
 * and then by screen, with null meaning the screen stays open. The picker test swaps the
 * framework's cached input-method service for a proxy that records method names, and puts it back
 * afterwards.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import static com.lantatix.fast.urdu.viewh.activities_u.KeyboardState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.android.internal.view.IInputMethodManager;
import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.keyboard.arabickeypad.view.activity.SettingsActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensOnboardingTest {
    @Test
    public void splashTapRoutesByKeyboardStateInAFreshTask() {
        String[] expected = {"Enable_keyboard", "Switch_keyboard", "MainActivity"};
        for (int state = DISABLED; state <= DEFAULT; state++) {
            set(state);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.findViewById(R.id.splash_start_image).performClick();
            // peek leaves the intent queued, so next() can still read it.
            Intent intent = shadowOf(splash).peekNextStartedActivity();
            assertEquals(expected[state], next(splash));
            int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            // Both flags must be set; any other flags are ignored.
            assertEquals(clear, intent.getFlags() & clear);
        }
    }

    @Test
    public void screensRedirectOnResumeByKeyboardState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Picasso gets its context from this provider; it is set up before any screen that may
        // load images is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, ThemesActivity.class, TestActivity.class,
                Enable_keyboard.class, Switch_keyboard.class};
        // DISABLED sends every screen except Enable_keyboard to Enable_keyboard; ENABLED sends
        // every screen except Switch_keyboard to it; DEFAULT leaves the normal screens open and
        // sends both onboarding screens to MainActivity.
        String[][] expected = {
                {"Enable_keyboard", "Enable_keyboard", "Enable_keyboard", "Enable_keyboard", null, "Enable_keyboard"},
                {"Switch_keyboard", "Switch_keyboard", "Switch_keyboard", "Switch_keyboard", "Switch_keyboard", null},
                {null, null, null, null, "MainActivity", "MainActivity"}};
        for (int state = DISABLED; state <= DEFAULT; state++) {
            set(state);
            for (int i = 0; i < screens.length; i++) {
                Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
                assertEquals(screens[i].getSimpleName() + " in state " + state, expected[state][i], next(screen));
            }
        }
    }

    @Test
    public void enableWritesDefaultsWithoutUserChangeKeyAndOpensImeSettings() {
        Activity enable = Robolectric.buildActivity(Enable_keyboard.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(enable);
        // With empty preferences, Enable_keyboard writes prefKeyPreview and prefPrediction as
        // true.
        assertTrue(prefs.getBoolean("prefKeyPreview", false) && prefs.getBoolean("prefPrediction", false));
        enable.findViewById(R.id.enable_keyboard_image).performClick();
        assertEquals(enable.getString(R.string.selections), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next(enable));
        // The key present, even false, keeps the user's values.
        prefs.edit().clear().putBoolean("userChangeSetting", false).commit();
        Robolectric.buildActivity(Enable_keyboard.class).setup();
        assertFalse(prefs.contains("prefKeyPreview") || prefs.contains("prefPrediction"));
    }

    @Test
    public void switchWritesDefaultsWhileFlagFalseAndOpensPicker() {
        set(ENABLED);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A false flag still lets Switch_keyboard write the defaults, whereas for Enable_keyboard
        // any stored userChangeSetting blocks them.
        prefs.edit().putBoolean("userChangeSetting", false).commit();
        Activity sw = Robolectric.buildActivity(Switch_keyboard.class).setup().get();
        assertTrue(prefs.getBoolean("prefKeyPreview", false) && prefs.getBoolean("prefPrediction", false));
        // The picker is asked of the system's input-method service: record what reaches it.
        List<String> calls = new ArrayList<>();
        // The invoker class is loaded by name because it is not in the public SDK; its
        // sServiceCache holds the service the picker request goes to.
        Class<?> service = IInputMethodManager.class, invoker = ReflectionHelpers.loadClass(service.getClassLoader(), "android.view.inputmethod.IInputMethodManagerGlobalInvoker");
        Object real = ReflectionHelpers.getStaticField(invoker, "sServiceCache");
        // Every call is recorded and answered with the default value for its return type, so both
        // void and primitive methods return normally.
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> calls.add(method.getName()) ? ReflectionHelpers.defaultValueForType(method.getReturnType().getName()) : null));
        sw.findViewById(R.id.switch_keyboard_image).performClick();
        // Restored right after the click, so later framework calls in the process reach the real
        // cache.
        ReflectionHelpers.setStaticField(invoker, "sServiceCache", real);
        // Exactly one call reached the service, and it was the picker request.
        assertEquals(List.of("showInputMethodPickerFromClient"), calls);
        // With the flag true, a new Switch_keyboard leaves the cleared preferences empty.
        prefs.edit().clear().putBoolean("userChangeSetting", true).commit();
        Robolectric.buildActivity(Switch_keyboard.class).setup();
        assertFalse(prefs.contains("prefKeyPreview") || prefs.contains("prefPrediction"));
    }

    /** Enable (keyboard off), Switch (on, not default) and Main (default) share the exit dialog. */
    @Test
    public void backOpensExitDialogCancelClosesItExitClosesTask() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Class<?>[] screens = {Enable_keyboard.class, Switch_keyboard.class, MainActivity.class};
        // Indexed by state: the screen that stays open in that state.
        for (int state = DISABLED; state <= DEFAULT; state++) {
            set(state);
            Activity screen = Robolectric.buildActivity(screens[state].asSubclass(Activity.class)).setup().get();
            screen.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Cancel dismisses the dialog and the screen keeps running.
            dialog.findViewById(R.id.btnCancel).performClick();
            assertFalse(dialog.isShowing() || screen.isFinishing());
            screen.onBackPressed();
            dialog = ShadowDialog.getLatestDialog();
            // Exit dismisses the dialog and finishes the screen.
            dialog.findViewById(R.id.btnExit).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(screen.isFinishing());
        }
    }
}
