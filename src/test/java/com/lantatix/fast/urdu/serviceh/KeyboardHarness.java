/*
 * Puts a focused EditText into a set-up activity, then walks ServiceSolution through the calls the
 * system makes to show an input method: input-method interface, window token, startInput with the
 * field's own InputConnection, showWindow and window focus. Tests then feed key codes through
 * type, which calls onKey, and read the field's text or the keys of the shown layout. Every step
 * idles the main looper, so work the service posts is done before the next key or check. The
 * constructor must run before any other method, and it resets the dictionary singleton so each
 * harness loads it again.
 */
package com.lantatix.fast.urdu.serviceh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.lantatix.fast.urdu.Modelh.DictionaryModels;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Function;

/**
 * The keyboard service driven as Android drives it: created, given its window token, bound to a
 * real EditText of a shown activity, its window shown; keys go in through onKey.
 */
final class KeyboardHarness {
    final Activity activity;
    final EditText field;
    final ServiceSolution service;

    /**
     * Uses a plain EditText as the editor.
     */
    KeyboardHarness(int inputType, int imeOptions) {
        this(inputType, imeOptions, EditText::new);
    }

    /** newField makes the editor, as an app's own editor class. */
    KeyboardHarness(int inputType, int imeOptions, Function<Context, EditText> newField) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        field = newField.apply(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        // The dictionary is loaded once per process: each test stands for a new process, and
        // loads it on this thread.
        ReflectionHelpers.setStaticField(DictionaryModels.class, "instance", null);
        // Set before the service is created, so any AsyncTask the service starts in create()
        // finishes before create() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = Robolectric.buildService(ServiceSolution.class).create().get();
        InputMethod inputMethod = (InputMethod) service.onCreateInputMethodInterface();
        // Robolectric has no display area to attach the IME's window context to; mark it
        // attached so the window token can be given, as the system does.
        ReflectionHelpers.setField(ReflectionHelpers.getField(service, "mController"), "mAttachedToDisplayArea", 1);
        inputMethod.attachToken(new Binder());
        EditorInfo editorInfo = new EditorInfo();
        // The field's onCreateInputConnection fills in editorInfo, so the service sees the field's
        // input type and IME options.
        inputMethod.startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        service.showWindow(true);
        // Key events reach only a focused window.
        ((ShadowViewRootImpl) Shadow.extract(field.getViewRootImpl())).callWindowFocusChanged(true);
        idle();
    }

    /**
     * Passes each code to onKey with no key-codes array, idling after each one so edits posted for
     * one key land before the next.
     */
    void type(int... codes) {
        for (int code : codes) {
            service.onKey(code, null);
            idle();
        }
    }

    void type(String text) {
        // Sends code points rather than chars, so a character outside the BMP arrives as one key
        // code.
        type(text.codePoints().toArray());
    }

    /** The editor is started again, as when the user taps the field. */
    void restartInput() {
        // Reuses the EditorInfo given at startInput, with restarting set to true.
        service.onStartInputView(service.getCurrentInputEditorInfo(), true);
        idle();
    }

    String text() {
        return field.getText().toString();
    }

    /** True when the shown layout has a key with this code. */
    boolean showsKey(int code) {
        // Compares only the first code of each key, so a key that holds the value only among its
        // extra codes does not count.
        for (Keyboard.Key key : service.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the tasks pending on the main looper, so state read next reflects everything the
     * service and views posted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
