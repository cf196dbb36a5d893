/*
 * Robolectric test of TestActivity's two ways out. With the soft keyboard shown for the test
 * field, a back press hides the keyboard and finishes the activity. On a second instance, a tap on
 * the toolbar's up button also finishes it. The test also checks that the toolbar is the support
 * action bar, since both must give back the same title object.
 */
package com.lantatix.fast.urdu.viewh.activities_u;

import static com.lantatix.fast.urdu.viewh.activities_u.KeyboardState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.lantatix.fast.urdu.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class ScreensTestScreenTest {
    @Test
    public void toolbarUpArrowLeavesAndBackHidesTheKeyboard() {
        set(DEFAULT);
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        Toolbar toolbar = test.findViewById(R.id.toolbar);
        assertSame(toolbar.getTitle(), test.getSupportActionBar().getTitle());
        View field = test.findViewById(R.id.test_edit_text);
        field.requestFocus();
        InputMethodManager imm = test.getSystemService(InputMethodManager.class);
        // The keyboard is shown through the shadowed manager first, so the back press has
        // something to hide.
        imm.showSoftInput(field, 0);
        ShadowInputMethodManager shadowImm = shadowOf(imm);
        assertTrue(shadowImm.isSoftInputVisible());
        test.onBackPressed();
        assertFalse(shadowImm.isSoftInputVisible());
        assertTrue(test.isFinishing());

        test = Robolectric.buildActivity(TestActivity.class).setup().get();
        toolbar = test.findViewById(R.id.toolbar);
        // The up button is found by its type: every ImageButton child of the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(test.isFinishing());
    }
}
