/*
 * Checks the English suggestion row and autocompletion through KeyboardHarness. englishKeyboard
 * writes the prefPrediction and prefAutoComplate switches to PrefStore before the service exists,
 * clicks the language button once to leave Urdu, and restarts input. Tests then type letters and
 * read the field's text, the row's visibility or the row's first item, which row() makes
 * reachable. The last test runs in landscape, with an editor that handles onCommitCompletion, to
 * cover the editor's own completions.
 */
package com.lantatix.fast.urdu.serviceh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fast.urdu.keyboard.R;
import org.robolectric.RuntimeEnvironment;

import lib.prefs.core.store.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PredictionTest {
    private static KeyboardHarness englishKeyboard(boolean prediction, boolean autoComplete, int inputType) {
        // Written before the harness builds the service, so they are in place when it starts.
        PrefStore store = PrefStore.getInstance(RuntimeEnvironment.getApplication());
        store.putBoolean("prefPrediction", prediction);
        store.putBoolean("prefAutoComplate", autoComplete);
        KeyboardHarness kb = new KeyboardHarness(inputType, 0);
        kb.service.languageButton.performClick();
        kb.restartInput();
        return kb;
    }

    private static RecyclerView row(KeyboardHarness kb) {
        RecyclerView row = kb.service.predictionList;
        // An exact 1000 by 100 size and a layout pass create the view holders; before layout,
        // findViewHolderForAdapterPosition finds none.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 1000, 100);
        return row;
    }

    @Test
    public void typedWordShowsMatchingSuggestionsAndATapCommitsOneWithASpace() {
        KeyboardHarness kb = englishKeyboard(true, false, InputType.TYPE_CLASS_TEXT);
        kb.type("hel");
        RecyclerView row = row(kb);
        assertEquals(View.VISIBLE, row.getVisibility());
        TextView first = (TextView) row.findViewHolderForAdapterPosition(0).itemView;
        // For "hel" the row holds two suggestions, "Hello" first; tapping it replaces the
        // composing text with "Hello" and a trailing space.
        assertEquals("Hello", first.getText().toString());
        assertEquals(2, row.getAdapter().getItemCount());
        first.performClick();
        KeyboardHarness.idle();
        assertEquals("Hello ", kb.text());
    }

    @Test
    public void aSpaceCommitsTheFirstSuggestionOnlyWithAutocompletion() {
        KeyboardHarness on = englishKeyboard(true, true, InputType.TYPE_CLASS_TEXT);
        // With autocompletion on, the space after "hel" commits the first suggestion, "Hello";
        // "wor" has no following space and stays as typed.
        on.type("hel wor");
        assertEquals("Hello wor", on.text());

        KeyboardHarness off = englishKeyboard(true, false, InputType.TYPE_CLASS_TEXT);
        off.type("hel wor");
        // Without autocompletion the space keeps "hel" as typed; only the field's first letter is
        // capitalised.
        assertEquals("Hel wor", off.text());
    }

    @Test
    public void noSuggestionsWithPredictionOffOrInAnEmailField() {
        KeyboardHarness off = englishKeyboard(false, false, InputType.TYPE_CLASS_TEXT);
        off.type("hel");
        // With prediction off the first letter is still capitalised, but the row stays invisible
        // and the top buttons show in its place.
        assertEquals("Hel", off.text());
        assertEquals(View.INVISIBLE, off.service.predictionList.getVisibility());
        assertEquals(View.VISIBLE, off.service.topButtonsLayout.getVisibility());

        KeyboardHarness email = englishKeyboard(true, false,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.type("hel");
        // An email field gets neither capitalisation nor suggestions, even with prediction on.
        assertEquals("hel", email.text());
        assertEquals(View.INVISIBLE, email.service.predictionList.getVisibility());
    }

    @Test
    public void settingsChangedWhileTheKeyboardIsOpenAreHonoured() {
        KeyboardHarness kb = englishKeyboard(true, false, InputType.TYPE_CLASS_TEXT);
        PrefStore store = PrefStore.getInstance(kb.service);
        // Changed through the store after the service has started; the assertions below show they
        // take effect without a restart.
        store.putBoolean("prefVibrate", true);
        store.putBoolean("prefKeyPreview", true);
        store.putBoolean("prefPrediction", false);
        // The preview is on for 'q' and off for space, so it is set again on each press.
        kb.service.onPress('q');
        assertTrue(kb.service.keyboardView.isPreviewEnabled());
        kb.service.onPress(' ');
        assertFalse(kb.service.keyboardView.isPreviewEnabled());
        kb.type("qu");
        // The shadow reports 70 ms as the duration of the last vibration.
        assertEquals(70L, shadowOf(kb.service.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(View.INVISIBLE, kb.service.predictionList.getVisibility());
        assertEquals("Qu", kb.text());
    }

    @Test
    public void enterAndAnEmojiEndTheComposingWord() {
        KeyboardHarness kb = englishKeyboard(true, false,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        kb.type("hel");
        // Code 10 adds a newline in this multi-line field and ends "Hel"; the emoji later ends
        // "wo" the same way, so "x" lands after the emoji and both words stay as typed.
        kb.type(10);
        kb.type("wo");
        kb.service.keyboardContainer.findViewById(R.id.btn_insert_emoticon).performClick();
        ((GridView) ((ViewGroup) kb.service.emojiPanel.getContentView()).getChildAt(0)).performItemClick(null, 0, 0);
        kb.type("x");
        String emoji = kb.service.getResources().getStringArray(R.array.emoji_list)[0];
        assertEquals("Hel\nwo" + emoji + "x", kb.text());
    }

    @Test
    @Config(qualifiers = "land")
    public void inAFullscreenAutocompleteFieldATapCommitsOnlyTheEditorsCompletion() {
        PrefStore.getInstance(RuntimeEnvironment.getApplication()).putBoolean("prefPrediction", true);
        // A landscape configuration puts the input method in fullscreen mode, which the test name
        // relies on.
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, 0,
                context -> new EditText(context) {
                    @Override
                    public void onCommitCompletion(CompletionInfo completion) {
                        // As an autocomplete editor does: the chosen completion replaces the text.
                        setText(completion.getText());
                        setSelection(length());
                    }
                });
        kb.service.languageButton.performClick();
        // onStartInput runs again after the language change, before the restarted input view.
        kb.service.onStartInput(kb.service.getCurrentInputEditorInfo(), true);
        kb.restartInput();
        // The editor's completions are handed in directly; tapping the row's first item after
        // "hel" leaves exactly "help desk" with no trailing space, which is the completion's text.
        kb.service.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "help desk")});
        kb.type("hel");
        row(kb).findViewHolderForAdapterPosition(0).itemView.performClick();
        KeyboardHarness.idle();
        assertEquals("help desk", kb.text());
        // The next letter is appended after the completion, so no composing text was left for it
        // to replace.
        kb.type("s");
        assertEquals("help desks", kb.text());
    }
}
