/*
 * Robolectric tests of SettingsActivity's switches, read and written through the app's default
 * shared preferences. Each switch shows its stored value at start, and a tap on its row flips the
 * value and stores it. In these tests, only the key-preview row also sets userChangeSetting.
 * Autocompletion depends on prediction: turning prediction off clears autocompletion. While
 * prediction is off, the autocompletion row and checkbox show error toasts and leave it off.
 */
package com.lantatix.keyboard.arabickeypad.view.activity;

import static com.lantatix.fast.urdu.viewh.activities_u.KeyboardState.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.lantatix.fast.urdu.keyboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensSettingsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void defaultKeyboard() {
        set(DEFAULT);
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void switchesShowStoredValuesAndRowTapsStoreThem() {
        prefs.edit().putBoolean("prefVibrate", true).putBoolean("prefSound", false).commit();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(checked(settings, R.id.vibrate_checkbox));
        // Sound starts off, and no tap has written userChangeSetting yet.
        assertFalse(checked(settings, R.id.sound_checkbox) || prefs.contains("userChangeSetting"));
        settings.findViewById(R.id.vibrate_layout).performClick();
        settings.findViewById(R.id.sound_layout).performClick();
        assertFalse(checked(settings, R.id.vibrate_checkbox) || prefs.getBoolean("prefVibrate", true));
        assertTrue(checked(settings, R.id.sound_checkbox) && prefs.getBoolean("prefSound", false));
        // The vibrate and sound taps flip and store their values without setting
        // userChangeSetting.
        assertFalse(prefs.contains("userChangeSetting"));
        settings.findViewById(R.id.key_preview_layout).performClick();
        // The key-preview tap stores true and sets userChangeSetting as well.
        assertTrue(prefs.getBoolean("prefKeyPreview", false) && prefs.getBoolean("userChangeSetting", false));
    }

    @Test
    public void autocompletionNeedsPredictionAndAPredictionChangeClearsIt() {
        prefs.edit().putBoolean("prefPrediction", true).putBoolean("prefAutoComplate", true).commit();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(checked(settings, R.id.prediction_checkbox) && checked(settings, R.id.autocompletion_checkbox));
        // A tap on the prediction checkbox itself, not its row, turns prediction off and clears
        // autocompletion, both in the view and in the store.
        settings.findViewById(R.id.prediction_checkbox).performClick();
        assertFalse(checked(settings, R.id.autocompletion_checkbox) || prefs.getBoolean("prefAutoComplate", true));
        assertFalse(prefs.getBoolean("prefPrediction", true));
        // With prediction off, the row and the checkbox give different messages:
        // autocompletion_erro for the row, prediction_err for the checkbox. Neither turns
        // autocompletion on.
        settings.findViewById(R.id.autocompletion_layout).performClick();
        assertEquals(settings.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.autocompletion_checkbox).performClick();
        assertEquals(settings.getString(R.string.prediction_err), ShadowToast.getTextOfLatestToast());
        assertFalse(checked(settings, R.id.autocompletion_checkbox) || prefs.getBoolean("prefAutoComplate", false));
        // Once prediction is back on, the autocompletion row tap works, and both values are stored
        // as true.
        settings.findViewById(R.id.prediction_layout).performClick();
        settings.findViewById(R.id.autocompletion_layout).performClick();
        assertTrue(prefs.getBoolean("prefPrediction", false) && prefs.getBoolean("prefAutoComplate", false));
    }
}
