/*
 * Robolectric tests of ThemesActivity. Its list has 7 rows: Picasso-loaded theme previews, with an
 * ad slot at position 2. The list ticks the theme stored under the selected-theme key, and a tap
 * stores a new one. The toolbar's test-keyboard action toggles the soft keyboard. The tall-screen
 * qualifier lets every row be laid out, so a RecyclerView child index equals its adapter position.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import static android.os.Looper.getMainLooper;
import static com.lantatix.fast.urdu.viewh.activities_u.KeyboardState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fast.urdu.Datash.AppConstantsKt;
import com.lantatix.fast.urdu.keyboard.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // every row on screen
public class ScreensThemesTest {
    @Before
    public void defaultKeyboard() {
        set(DEFAULT);
        // Picasso takes its context from this provider, so the provider is set up by hand before
        // any activity loads previews.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * True when the row's check image was made from ic_tick, read through the drawable's shadow.
     */
    private static boolean ticked(View row) {
        Drawable tick = ((ImageView) row.findViewById(R.id.theme_check)).getDrawable();
        return shadowOf(tick).getCreatedFromResId() == R.drawable.ic_tick;
    }

    /**
     * Counts the laid-out rows whose theme_image holds a drawable; the ad row has no theme_image,
     * so a fully loaded list gives 6.
     */
    private static int images(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.theme_image);
            count += image != null && image.getDrawable() != null ? 1 : 0;
        }
        return count;
    }

    @Test
    public void previewsWithAdSlotTickTheStoredThemeAndATapSelectsAnother() throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt(AppConstantsKt.getSelectedThemeKey(), 1).commit();
        Activity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        RecyclerView list = themes.findViewById(R.id.themes_recycler_view);
        // Picasso decodes on its own threads, then delivers after its 200 ms batch delay.
        for (int i = 0; i < 100 && images(list) < 6; i++) {
            // The sleep gives Picasso's threads real time to work, and the idle advances looper
            // time past the batch delay. The loop stops after 100 rounds, so a failed load ends at
            // the assert below instead of hanging.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(6, images(list));
        assertEquals(7, list.getAdapter().getItemCount());
        for (int position = 0; position < 7; position++) {
            View row = list.getChildAt(position);
            // Only position 2 holds the ad placeholder; every other row must be ticked exactly
            // when it is position 1, the stored theme.
            assertEquals(position == 2, row.findViewById(R.id.ad_placeholder) != null);
            if (position != 2) {
                assertEquals(position == 1, ticked(row));
            }
        }
        // Theme numbers skip the ad slot: positions 0 and 1 are themes 0 and 1, position 2 is the
        // ad, so position 4 stores theme 3.
        list.getChildAt(4).performClick();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(themes).getInt(AppConstantsKt.getSelectedThemeKey(), -1));
        assertEquals("Theme Selected  ", ShadowToast.getTextOfLatestToast());
        // Idling lets the list rebind, which moves the tick from row 1 to row 4.
        shadowOf(getMainLooper()).idle();
        assertTrue(ticked(list.getChildAt(4)));
        assertFalse(ticked(list.getChildAt(1)));
    }

    @Test
    public void menuTestKeyboardTogglesTheSoftInput() {
        Activity themes = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        ShadowInputMethodManager imm = shadowOf(themes.getSystemService(InputMethodManager.class));
        // The shown window gets the focus, as on a device; a theme row becomes the served view.
        ((ShadowViewRootImpl) Shadow.extract(themes.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(getMainLooper()).idle();
        Menu menu = ((Toolbar) themes.findViewById(R.id.themes_toolbar)).getMenu();
        // The first call must be handled and must show the keyboard; the same action again hides
        // it, so the item toggles.
        assertTrue(menu.performIdentifierAction(R.id.testKeyboard, 0));
        assertTrue(imm.isSoftInputVisible());
        menu.performIdentifierAction(R.id.testKeyboard, 0);
        assertFalse(imm.isSoftInputVisible());
    }
}
