/*
 * Checks MainActivity's buttons, drawer items and microphone-permission flow. The @Before makes
 * this keyboard the default input method and grants audio recording, so MainActivity stays open
 * instead of redirecting. Each test builds the activity and reads started intents through
 * KeyboardState.next or the activity shadow. prefs is the app's default SharedPreferences, where
 * MainActivity writes prefPrediction.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import static android.os.Looper.getMainLooper;
import static com.lantatix.fast.urdu.viewh.activities_u.KeyboardState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.lantatix.fast.urdu.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensMainTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void defaultKeyboardWithMicrophone() {
        set(DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void homeButtonsStartTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: each button must start what sits at the same index; the first and last
        // carry no component, so their actions are compared.
        int[] buttons = {R.id.input_settings_button, R.id.settings_button, R.id.themes_button, R.id.test_button, R.id.more_apps_button};
        String[] started = {Settings.ACTION_INPUT_METHOD_SETTINGS, "SettingsActivity", "ThemesActivity", "TestActivity", Intent.ACTION_VIEW};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(started[i], next(main));
        }
    }

    @Test
    public void drawerItemsOpenLinksAndShareChooserBackClosesDrawer() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        int[] items = {R.id.privacy, R.id.moreapp, R.id.rateus};
        // The privacy and more-apps items open their web pages; rate-us opens the app's store
        // page, which also ends the share text.
        String[] urls = {"https://app-site.example/home", "https://play.google.com/store/apps/developer?id=Example+Developer&hl=en",
                "https://play.google.com/store/apps/details?id=com.lantatix.fast.urdu.keyboard"};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(urls[i], shadowOf(main).getNextStartedActivity().getDataString());
        }
        nav.getMenu().performIdentifierAction(R.id.shareapp, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is share_app, a newline, and the store
        // page address.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_app) + "\n" + urls[2], share.getStringExtra(Intent.EXTRA_TEXT));
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick(); // the drawer button
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open only closes it, so no exit dialog is shown.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** What drawn frames do: the drawer's slide ends. */
    private static void settle(DrawerLayout drawer) {
        // Advancing the clock a second lets the slide's scheduled steps run; computeScroll then
        // applies the scroller's position, and the last idle runs anything that posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void mainAsksForMicrophoneAndForcesPredictionUntilUserChanged() {
        // Denied before creation, so MainActivity opens PermissonActivity first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("PermissonActivity", next(main));
        // Regaining focus while still denied starts no screen within the next second.
        main.onWindowFocusChanged(true); // back from the permission screen, still denied
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(main));
        // MainActivity has set prefPrediction to true although the test never wrote it.
        assertTrue(prefs.getBoolean("prefPrediction", false));
        // commit writes synchronously, so the next MainActivity reads userChangeSetting true and
        // leaves prefPrediction false.
        prefs.edit().putBoolean("prefPrediction", false).putBoolean("userChangeSetting", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs.getBoolean("prefPrediction", false));
    }
}
