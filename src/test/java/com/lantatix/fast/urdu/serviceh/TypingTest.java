package com.lantatix.fast.urdu.serviceh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Test
    public void urduLettersSpaceDeleteAndEnterGoIntoTheField() {
        KeyboardHarness kb = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        assertTrue(kb.showsKey(1575));
        kb.type("اب ت");
        kb.type(-5, 10);
        assertEquals("اب \n", kb.text());
    }

    @Test
    public void secondUrduLayerLastsOneLetter() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        kb.type(-1);
        assertTrue(kb.showsKey(1657));
        kb.type(1657);
        assertTrue(kb.showsKey(1575));
        kb.type(-100);
        kb.type(1672, 1575);
        assertEquals("ٹڈا", kb.text());
    }

    @Test
    public void englishCapitalisesTheFirstLetterAndShiftsOnce() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        kb.service.languageButton.performClick();
        assertEquals("اردو", kb.service.languageButton.getText().toString());
        kb.restartInput();
        kb.type("hi ");
        kb.type(-1);
        kb.type(84);
        kb.type("om");
        assertEquals("Hi Tom", kb.text());
    }
}
