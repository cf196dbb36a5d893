/*
 * Types through KeyboardHarness on the default Urdu layout and on the English one, and checks the
 * field's text and the layout shown. Covers the second Urdu layer, caps lock, symbol pages, the
 * numpad for number fields, the email domain keys, the enter key's editor action and label, the
 * buttons that open the home screen, swipe-left deletion, hardware keys while prediction is on,
 * and the stored theme. Negative key codes act as controls, not letters, and a layout is
 * recognised by whether a key with a given code is shown.
 */
package com.lantatix.fast.urdu.serviceh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.lantatix.fast.urdu.Datash.AppConstantsKt;
import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.fast.urdu.viewh.activities_u.MainActivity;

import lib.prefs.core.store.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Test
    public void urduLettersSpaceDeleteAndEnterGoIntoTheField() {
        KeyboardHarness kb = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        // The keyboard opens on the layout with key 1575 without any language change.
        assertTrue(kb.showsKey(1575));
        kb.type("اب ت");
        // -5 removes the last letter; 10 adds a newline, since the field is multi-line with no IME
        // action.
        kb.type(-5, 10);
        assertEquals("اب \n", kb.text());
    }

    @Test
    public void secondUrduLayerLastsOneLetter() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        // -1 shows a layer with key 1657; after one letter from it, the layout with key 1575 is
        // back.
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
        // After the switch, the button carries the label for going back to Urdu.
        assertEquals("اردو", kb.service.languageButton.getText().toString());
        kb.restartInput();
        // The first letter is capitalised on its own; after "hi ", shift (-1) makes code 84 come
        // out as "T", and the shift then lapses, so "om" stays lower case.
        kb.type("hi ");
        kb.type(-1);
        kb.type(84);
        kb.type("om");
        assertEquals("Hi Tom", kb.text());
    }

    @Test
    public void capsLockHoldsUntilBackToLowercase() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        kb.type(-15, 'x', ' ', -11, 'O', 'K', -12, 'y');
        assertEquals("x OKy", kb.text());
        // -14 returns to the layout with key 1575 and stores 0 as INPUT_LANGUAGE in PrefStore.
        kb.type(-14);
        assertTrue(kb.showsKey(1575));
        assertEquals(0, PrefStore.getInstance(kb.service).getInt("INPUT_LANGUAGE"));
    }

    @Test
    public void symbolPagesAndTheNumpad() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        // -2 toggles to a page without key 1575 and, pressed again, back.
        kb.type(-2);
        assertFalse(kb.showsKey(1575));
        kb.type(-2);
        assertTrue(kb.showsKey(1575));
        // -15 then -200 shows a page with the '1' key, and -1 leaves it again.
        kb.type(-15, -200);
        assertTrue(kb.showsKey('1'));
        kb.type(-1);
        assertFalse(kb.showsKey('1'));

        // A number-class field opens straight onto a layout with a '7' key and types digits as
        // given.
        KeyboardHarness number = new KeyboardHarness(InputType.TYPE_CLASS_NUMBER, 0);
        assertTrue(number.showsKey('7'));
        number.type("42");
        assertEquals("42", number.text());
    }

    @Test
    public void emailFieldsTypeDomainKeys() {
        KeyboardHarness kb = new KeyboardHarness(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        // Email fields show key -46, which appends ".com"; -53 appends ".net" after it.
        assertTrue(kb.showsKey(-46));
        kb.type("me@site");
        kb.type(-46);
        assertEquals("me@site.com", kb.text());
        kb.type(-53);
        assertEquals("me@site.com.net", kb.text());
    }

    @Test
    public void enterPerformsTheEditorsActionAndLabelsTheKey() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, EditorInfo.IME_ACTION_SEARCH);
        int[] action = {-1};
        // Records the action id and consumes it, so the test can see that enter ran the editor
        // action instead of inserting a newline.
        kb.field.setOnEditorActionListener((view, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        kb.type("اب");
        kb.type(10);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        assertEquals("اب", kb.text());
        // With IME_ACTION_SEARCH, the enter key (code 10) carries the label "Search".
        boolean labelled = false;
        for (Keyboard.Key key : kb.service.keyboardView.getKeyboard().getKeys()) {
            labelled |= key.codes[0] == 10 && "Search".contentEquals(key.label);
        }
        assertTrue(labelled);
    }

    @Test
    public void keyboardButtonsOpenHomeAndSwipeLeftDeletes() {
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        // The settings button and key -17 both start MainActivity.
        kb.service.keyboardContainer.findViewById(R.id.btn_settings).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(kb.service.getApplication()).getNextStartedActivity().getComponent().getClassName());
        kb.type(-17);
        assertEquals(MainActivity.class.getName(),
                shadowOf(kb.service.getApplication()).getNextStartedActivity().getComponent().getClassName());
        kb.type("اب");
        // swipeLeft deletes one character from the end of the field.
        kb.service.swipeLeft();
        KeyboardHarness.idle();
        assertEquals("ا", kb.text());
    }

    @Test
    public void hardwareKeysTypeWhilePredictionIsOn() {
        PrefStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("prefPrediction", true);
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        kb.service.languageButton.performClick();
        kb.restartInput();
        // Shift is held while H goes down and up.
        kb.service.onKeyDown(KeyEvent.KEYCODE_SHIFT_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        press(kb, KeyEvent.KEYCODE_H);
        kb.service.onKeyUp(KeyEvent.KEYCODE_SHIFT_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
        // Hardware letters still reach the field while prediction is on; the only capital is the
        // first letter, typed with shift held.
        press(kb, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_O,
                KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_E);
        assertEquals("Hello wee", kb.text());
        press(kb, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_F);
        // A hardware layout's dead acute accent; Robolectric's key map has none.
        press(kb, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_APOSTROPHE) {
            @Override
            public int getUnicodeChar(int metaState) {
                // COMBINING_ACCENT marks the character as dead, so the E pressed next is joined
                // with it into the é in the expected text.
                return KeyCharacterMap.COMBINING_ACCENT | 0xB4;
            }
        });
        press(kb, KeyEvent.KEYCODE_E);
        kb.service.onKeyDown(KeyEvent.KEYCODE_SPACE, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_ALT_ON));
        KeyboardHarness.idle();
        assertEquals("Hello wee caf\u00e9android", kb.text());
    }

    /**
     * Each key code becomes a down event followed by its matching up event.
     */
    private static void press(KeyboardHarness kb, int... keyCodes) {
        for (int keyCode : keyCodes) {
            press(kb, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
    }

    private static void press(KeyboardHarness kb, KeyEvent down) {
        kb.service.onKeyDown(down.getKeyCode(), down);
        // The up event is made from the down event with changeAction, so the key code and meta
        // state match.
        kb.service.onKeyUp(down.getKeyCode(), KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        KeyboardHarness.idle();
    }

    @Test
    public void theStoredThemePicksTheInputView() {
        // Stored before the harness is built; stored value 3 gives the input view the theme4_bg
        // background.
        PrefStore.getInstance(RuntimeEnvironment.getApplication()).putInt(AppConstantsKt.getSelectedThemeKey(), 3);
        KeyboardHarness kb = new KeyboardHarness(TEXT, 0);
        assertEquals(kb.service.getColor(R.color.theme4_bg),
                ((ColorDrawable) kb.service.inputViewLayout.getBackground()).getColor());
        // Typing still reaches the field with this theme.
        kb.type("ا");
        assertEquals("ا", kb.text());
    }
}
