/*
 * Drives the keyboard's pop-up panels through KeyboardHarness: the emoji panel, with its grid and
 * its second child view, and the speech panel that the mic button opens. The recogniser, audio
 * permission and network state are faked with Robolectric shadows. keyboardWithRecognizer
 * registers a service that answers the RecognitionService intent, and may grant RECORD_AUDIO,
 * before the keyboard is built, so the mic has a recogniser to use. SpeechPanel.closed is a static
 * flag shared with the app and is reset before every test.
 */
package com.lantatix.fast.urdu.serviceh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.fast.urdu.viewh.activities_u.PermissonActivity;
import com.lantatix.fast.urdu.viewh.activities_u.SpeechPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    @Before
    public void appStartsWithNoSpeechPanel() {
        // The flag is static, so without this reset a value left by an earlier test in the same
        // process would carry over into this one.
        SpeechPanel.closed = true;
    }

    @Test
    public void emojiButtonOpensThePanelAndATapTypesTheEmoji() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT, 0);
        kb.service.keyboardContainer.findViewById(R.id.btn_insert_emoticon).performClick();
        assertTrue(kb.service.emojiPanel.isShowing());
        ViewGroup content = (ViewGroup) kb.service.emojiPanel.getContentView();
        GridView grid = (GridView) content.getChildAt(0);
        // After taps on grid items 0 and 1 and a click on the panel's second child, the field
        // holds only the first entry of R.array.emoji_list.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        KeyboardHarness.idle();
        String first = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.emoji_list)[0];
        content.getChildAt(1).performClick();
        KeyboardHarness.idle();
        assertEquals(first, kb.text());
        // Key code -300 brings up a layout that has a key with code 128512.
        kb.type(-300);
        assertTrue(kb.showsKey(128512));
    }

    private static KeyboardHarness keyboardWithRecognizer(boolean audioPermission) {
        Context app = RuntimeEnvironment.getApplication();
        // The component only needs to be listed with the RecognitionService filter; nothing in the
        // test implements it.
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        if (audioPermission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        return new KeyboardHarness(InputType.TYPE_CLASS_TEXT, 0);
    }

    private static void tapMic(KeyboardHarness kb) {
        kb.service.keyboardContainer.findViewById(R.id.mic).performClick();
        KeyboardHarness.idle();
    }

    @Test
    public void spokenEnglishIsCommittedAndThePanelKeysType() {
        KeyboardHarness kb = keyboardWithRecognizer(true);
        // One language-button click leaves Urdu before the mic is tapped, so the recogniser is
        // asked for en-US; without the click, urduVoiceNeedsANetwork gets ur-PK.
        kb.service.languageButton.performClick();
        tapMic(kb);
        assertTrue(kb.service.speechPanel.isShowing());
        // The shadow records the last recognizer intent and lets the test deliver results by hand.
        ShadowSpeechRecognizer recognizer = Shadow.extract(kb.service.speechRecognizer);
        assertEquals("en-US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        // Of two hypotheses, only the first reaches the field, followed by a space.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("hello world", "yellow word")));
        recognizer.triggerOnResults(results);
        KeyboardHarness.idle();
        assertEquals("hello world ", kb.text());

        // The sixth child of the panel holds its keys; clicking keys 1, 2, 3 and then 0 turns
        // "hello world " into "hello world , ".
        ViewGroup keys = (ViewGroup) ((ViewGroup) kb.service.speechPanel.getContentView()).getChildAt(5);
        for (int key : new int[] {1, 2, 3, 0}) {
            keys.getChildAt(key).performClick();
            KeyboardHarness.idle();
        }
        assertEquals("hello world , ", kb.text());
        // A second mic tap while the panel shows closes it and sets the static flag back to true.
        tapMic(kb);
        assertFalse(kb.service.speechPanel.isShowing());
        assertTrue(SpeechPanel.closed);
    }

    @Test
    public void micWithoutAudioPermissionOpensThePermissionScreen() {
        KeyboardHarness kb = keyboardWithRecognizer(false);
        tapMic(kb);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissonActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(kb.service.speechPanel.isShowing());
    }

    @Test
    public void urduVoiceNeedsANetwork() {
        KeyboardHarness kb = keyboardWithRecognizer(true);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Kept so it can be restored later, so the second tap sees a network again.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the mic in the default Urdu mode shows the net_required toast
        // and never starts recognition, so the recogniser's last intent stays null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapMic(kb);
        assertEquals(kb.service.getString(R.string.net_required), ShadowToast.getTextOfLatestToast());
        ShadowSpeechRecognizer recognizer = Shadow.extract(kb.service.speechRecognizer);
        assertEquals(null, recognizer.getLastRecognizerIntent());
        assertTrue(SpeechPanel.closed);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the same tap starts recognition for ur-PK.
        tapMic(kb);
        assertEquals("ur-PK", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
