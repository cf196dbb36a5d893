/*
 * Runs an Android soft keyboard with Urdu and English layouts, dictionary word suggestions, speech
 * input and an emoji panel. Soft-key codes and translated hardware keys enter through onKey.
 * Layout and function codes switch the KeyboardView's layout or open panels and activities. Other
 * codes reach handleCharacter, which builds the word in composing, mirrors it to the editor as
 * composing text and shows dictionary matches in a horizontal suggestion row. A separator, a
 * tapped suggestion or Enter commits the word and empties composing, while languageMode,
 * emailField, numericInput and the shift flags decide which layout and shift state follow.
 * onCreate loads the dictionary and recognizer, onInitializeInterface builds every layout, and
 * onCreateInputView then inflates the themed view and wires its buttons, so those calls must come
 * in that order.
 */
package com.lantatix.fast.urdu.serviceh;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.prefs.core.store.PrefStore;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lantatix.fast.urdu.Datash.AppConstantsKt;
import com.lantatix.fast.urdu.Modelh.DictionaryModels;
import com.lantatix.fast.urdu.keyboard.R;
import com.lantatix.fast.urdu.utils.PermissionUtils;
import com.lantatix.fast.urdu.utils.StringUtils;
import com.lantatix.fast.urdu.viewh.activities_u.MainActivity;
import com.lantatix.fast.urdu.viewh.activities_u.PermissonActivity;
import com.lantatix.fast.urdu.viewh.activities_u.SpeechPanel;
import com.lantatix.fast.urdu.viewh.customView_u.CandidateBar;
import com.lantatix.fast.urdu.viewh.customView_u.KeyboardLayout;
import com.lantatix.fast.urdu.viewh.customView_u.MyLatinKeyboardView;
import com.lantatix.fast.urdu.viewh.emojicons_u.EmojiPanel;
import com.lantatix.fast.urdu.viewh.emojicons_u.listener.EmojiClickListener;
import com.lantatix.fast.urdu.viewh.emojicons_u.model.Emoji;
import com.lantatix.fast.urdu.viewh.emojicons_u.model.EmojiStyle;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ServiceSolution extends InputMethodService implements KeyboardView.OnKeyboardActionListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set to true by a tap on a suggestion row, just before pickCandidate runs for that row's
     * position.
     */
    public boolean candidateTapped;
    /**
     * True while the focused editor is an email-address field; email layouts are then chosen, the
     * suggestion row stays hidden and most automatic shift changes are skipped.
     */
    boolean emailField = false;

    // 0 = Urdu, 1 = English
    public int languageMode = 0;

    /**
     * Reassigned each time onCreateInputView inflates a themed layout, so the listener, preview
     * flag and current layout must be set again on every rebuild.
     */
    public MyLatinKeyboardView keyboardView;
    public LinearLayout keyboardContainer;
    public boolean vibrateEnabled;
    public boolean soundEnabled;
    public LinearLayout inputViewLayout;
    public SpeechRecognizer speechRecognizer;
    public boolean isListening = false;
    /**
     * The word being typed and not yet committed; updateSuggestions mirrors it into the editor as
     * composing text, and every commit path empties it with setLength(0).
     */
    public StringBuilder composing = new StringBuilder();
    public Button languageButton;
    RecognitionProgressView progressView;
    SpeechPanel speechPanel;
    EmojiPanel emojiPanel;
    private ImageView settingsButton;
    private ImageView micButton;
    private ImageView emoticonButton;
    private ImageView themeButton;
    private boolean autoCompleteEnabled;
    private Vibrator vibrator;
    private boolean keyPreviewEnabled;
    RecyclerView predictionList;

    /**
     * Loaded from the prefPrediction setting, but onStartInput first forces it to true, so only
     * text fields reload the stored value and other fields keep prediction on.
     */
    private boolean predictionOn;
    /**
     * Characters from a string resource that end a word in onKey; a character also found in
     * specialSeparators goes through handleCharacter instead of the plain separator path.
     */
    private String wordSeparators;
    private DictionaryModels dictionary;
    /**
     * Replaced by a new adapter on each suggestion update; the old adapter is cleared first, which
     * empties the list it was built over.
     */
    WordListAdapter candidateAdapter;
    private CandidateBar candidateBar;
    private String specialSeparators;
    private KeyboardLayout secondarySymbolsKeyboard;
    private KeyboardLayout symbolsKeyboard2;
    private Intent speechIntent;
    private KeyboardLayout symbolsEng2Keyboard;
    private KeyboardLayout symbolsEngKeyboard;
    private KeyboardLayout englishEmailCapsKeyboard;
    private KeyboardLayout arabicCapsKeyboard;
    private KeyboardLayout arabicKeyboard;
    private KeyboardLayout arabicSymbolsKeyboard;
    private KeyboardLayout urduSymbolsKeyboard;
    private KeyboardLayout symbolsArabicKeyboard2;
    private KeyboardLayout numpadKeyboard;
    private KeyboardLayout arabicEmailKeyboard;
    private KeyboardLayout englishKeyboard;
    private KeyboardLayout englishShiftKeyboard;
    private KeyboardLayout englishShiftEmailKeyboard;
    private KeyboardLayout englishEmailKeyboard;
    private KeyboardLayout arabicEmailKeyboard2;
    private KeyboardLayout emojiKeyboard;
    private KeyboardLayout englishCapsKeyboard;
    /**
     * When it holds entries, updateCandidates and updateCompletionList copy them into candidates
     * ahead of the typed word.
     */
    private List<String> baseSuggestions;
    private KeyboardLayout symbolsArabic2Keyboard;
    /**
     * True only when the editor asks for auto-complete and the keyboard is in fullscreen mode; the
     * pick methods then commit editor completions instead of dictionary candidates.
     */
    private boolean completionsMode;
    /**
     * Completions supplied by the editor through onDisplayCompletions; an index from the
     * suggestion row is used directly as a position in this array.
     */
    private CompletionInfo[] completionInfos;

    private boolean sentenceCapsEnabled;
    /**
     * Current suggestions whose positions match the visible rows; pickCandidate and
     * commitCandidate read the entry at the tapped index from this list.
     */
    List<String> candidates;
    /**
     * True when the editor's cursor caps mode or lockEnglishCaps asks for capitals; while true,
     * onKey does not switch to the English layout for codes 65 to 90.
     */
    private boolean capsOn;
    /**
     * Tracks whether the English layout was put into shifted state by this class, so
     * updateShiftState can turn shift off again once text exists.
     */
    private boolean shifted;

    boolean isFarsi;
    private int lastMaxWidth;
    boolean speechAvailable;
    /**
     * True while a shifted Urdu layout is shown for one key; onKey then calls restoreMainKeyboard
     * before typing the next character.
     */
    private boolean tempShift = false;
    RelativeLayout menuLayout;
    EditorInfo currentEditorInfo;
    private KeyboardLayout currentKeyboard;
    int inputVariation = 0;
    /**
     * Boxed flag for number, phone and date fields; it is unboxed in every test, and onFinishInput
     * sets it to true until the next onStartInput changes it.
     */
    Boolean numericInput = Boolean.FALSE;
    /**
     * Packed modifier state kept by MetaKeyKeyListener across hardware key downs and ups.
     */
    private long metaState;
    /**
     * Accent from a dead key, kept without its dead-key flag until the next key is combined with
     * it; zero means none.
     */
    private int pendingAccent;
    /**
     * Time of the last backspace; a backspace within 80 ms of it gives no vibration or sound, so
     * auto-repeat stays quiet.
     */
    long lastKeyTime = 0L;
    /**
     * Holds the marker "ADD_SPACE" when the next committed candidate should get a trailing space;
     * commitCandidate clears it after using it.
     */
    private String pendingSeparator = "";
    TextView adLabel;
    NativeAdView adView;
    /**
     * Static, so every instance shares it, and each onCreate appends the same thirteen words
     * again.
     */
    private static final List<String> commonWords = new ArrayList<>();
    /**
     * Passed on to the show methods, which only print it.
     */
    private String[][] wordChoices;
    RelativeLayout topButtonsLayout;
    /**
     * Text color for suggestion rows and the language button, set in onCreateCandidatesView.
     */
    int suggestionColor;
    Drawable keyDrawable;
    SharedPreferences prefs;
    /**
     * Theme chosen from 0 to 5 in onCreateInputView; onCreateCandidatesView throws for any other
     * value.
     */
    int themeIndex = 0;

    /**
     * Every setting is reloaded whatever key changed, so a change on the settings screen reaches
     * an open keyboard right away.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
        loadVibrateSoundSettings();
        loadKeyPreviewSetting();
        loadAutoCompleteSetting();
        loadPredictionSetting();
    }

    /**
     * Swaps the suggestion row out for the top button bar; the two share space and each show or
     * hide call swaps both.
     */
    private void hidePredictions() {
        try {
            // Calling equals on a null predictionList throws, and the exception is caught, so
            // before the first input view is built this call does nothing.
            if (!predictionList.equals(null)) {
                predictionList.setVisibility(View.INVISIBLE);
                topButtonsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a list of words to rows in the suggestion RecyclerView. It keeps the list it is given,
     * not a copy, so clearAndRefresh empties the caller's list as well, and any field such as
     * candidates that points at that list sees it empty.
     */
    public class WordListAdapter extends RecyclerView.Adapter {

        private int wordColor;
        private List<String> words;

        /**
         * Only the words and color are kept; the context and drawable arguments are not stored.
         */
        WordListAdapter(List<String> suggestions, Context context, Drawable bgdrawable, int suggestionColor) {
            this.words = suggestions;
            wordColor = suggestionColor;
        }

        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView wordView;

            /**
             * The row's adapter position is passed as an index into candidates, not into this
             * adapter's words, so both lists must hold the same entries for a tap to commit the
             * shown word.
             */
            WordViewHolder(View view) {
                super(view);
                wordView = view.findViewById(R.id.words);
                wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceSolution serviceSolution = ServiceSolution.this;
                        serviceSolution.candidateTapped = true;
                        serviceSolution.pickCandidate(getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row is inflated with the parent for layout params but not attached, as
            // RecyclerView requires.
            return new WordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_country, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Only WordViewHolder rows are bound; this adapter creates no other holder type.
            if (viewHolder instanceof WordViewHolder) {
                ((WordViewHolder) viewHolder).wordView.setTextColor(wordColor);
                ((WordViewHolder) viewHolder).wordView.setText(words.get(i));
            }
        }

        /**
         * Clears the list in place and redraws, which empties the row before a new adapter
         * replaces this one.
         */
        public void clearAndRefresh() {
            words.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

    }

    /**
     * Word characters stay in the composing word; anything else ends it. For example 'a', an Urdu
     * letter or '7' is true, while ' ', '.' and a newline are false.
     */
    private boolean isWordChar(int code) {
        return Character.isLetter(code) || Character.isDigit(code);
    }


    /**
     * Returns false on any exception, such as a missing service, so speech input is then refused
     * as if offline; a connection still being set up counts as available.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                available = true;
            }
        } catch (Exception ignored) {
        }
        return available;
    }


    /**
     * Sends a full press as a down then an up event; both calls fetch the connection again and
     * throw if there is none.
     */
    private void sendKeyCode(int keyCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(
                KeyEvent.ACTION_DOWN, keyCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(
                KeyEvent.ACTION_UP, keyCode));
    }

    private void loadAutoCompleteSetting() {
        autoCompleteEnabled = PrefStore.getInstance(this).getBoolean("prefAutoComplate");
    }

    /**
     * Only hides the row when prediction is off; the row is shown again by typing, not here.
     */
    private void loadPredictionSetting() {
        predictionOn = PrefStore.getInstance(this).getBoolean("prefPrediction");
        if (!predictionOn) {
            hidePredictions();
        }
    }

    private void loadVibrateSoundSettings() {
        vibrateEnabled = PrefStore.getInstance(this).getBoolean("prefVibrate");
        soundEnabled = PrefStore.getInstance(this).getBoolean("prefSound");
    }

    private void loadKeyPreviewSetting() {
        keyPreviewEnabled = PrefStore.getInstance(this).getBoolean("prefKeyPreview");
    }

    /**
     * Code 10 becomes an Enter key event, so the editor handles it as a key press rather than a
     * typed newline character.
     */
    private void handleCharacterText(int primaryCode) {
        if (primaryCode == 10) {
            sendKeyCode(KeyEvent.KEYCODE_ENTER);
        } else if (primaryCode >= '0' && primaryCode <= '9') {
            // Digits are sent as key events, for example '7' (55) gives KEYCODE_0 + (55 - 48),
            // which is KEYCODE_7.
            int keyCode = KeyEvent.KEYCODE_0 + (primaryCode - '0');
            sendKeyCode(keyCode);
        } else {
            // Any other code is committed as a single char.
            getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
        }
    }

    /**
     * Picks the main layout from numericInput, languageMode and emailField, and sets the language
     * button label to the other language. The field text length decides English shift: an empty
     * field starts shifted so the first letter is a capital, while a field with text starts
     * unshifted.
     */
    private void updateKeyboardForState() {
        int length = 0;
        try {
            // Any failure to read the editor's text leaves length at 0, which on the English
            // non-email layout turns shift on.
            CharSequence text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
            length = text.toString().length();
        } catch (Exception ignored) {
        }
        if (!numericInput) {
            if (languageMode == 0) {
                languageButton.setText(R.string.eng_ime);
                if (emailField) {
                    keyboardView.setKeyboard(arabicEmailKeyboard);
                    hidePredictions();
                } else {
                    keyboardView.setKeyboard(arabicKeyboard);
                }
            } else {
                languageButton.setText(R.string.label_arabic);
                if (emailField) {
                    hidePredictions();
                    keyboardView.setKeyboard(englishEmailKeyboard);
                    keyboardView.setShifted(false);
                    shifted = false;
                } else {
                    if (length > 0) {
                        keyboardView.setKeyboard(englishKeyboard);
                        keyboardView.setShifted(false);
                        shifted = false;
                    } else {
                        keyboardView.setKeyboard(englishKeyboard);
                        keyboardView.setShifted(true);
                        shifted = true;
                    }
                }
            }
        } else {
            // Number fields always get the numeric pad, but the language button label still
            // follows languageMode.
            if (languageMode == 0) {
                languageButton.setText(R.string.eng_ime);
            } else {
                languageButton.setText(R.string.label_arabic);
            }
            keyboardView.setKeyboard(numpadKeyboard);
        }
    }


    /**
     * The reverse of hidePredictions, with the same caught exception when predictionList is null.
     */
    private void showPredictions() {
        try {
            if (!predictionList.equals(null)) {
                predictionList.setVisibility(View.VISIBLE);
                topButtonsLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the speech panel over the keyboard and wires its buttons; setupSpeechRecognition
     * calls it before listening starts, so listeners are set again on each start.
     */
    private void setupSpeechPanel() {
        speechPanel.reset();
        speechPanel.setBackgroundDrawable(null);
        // The panel fills the container minus the ad and menu heights; for example a 800 px
        // container with a 100 px ad and a 60 px menu leaves 640 px.
        speechPanel.setSize(keyboardContainer.getWidth(), keyboardContainer.getHeight() - (adView.getHeight() + menuLayout.getHeight()));
        speechPanel.setup();
        // Space, period and comma go through handleCharacter, so they update the composing word
        // and feedback like typed keys.
        speechPanel.setSpaceListener(new SpeechPanel.OnSpaceClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter(' ');
                }
            }
        });

        // Each listener ignores a call with a null view.
        speechPanel.setPeriodListener(new SpeechPanel.OnPeriodClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter('.');
                }
            }
        });

        speechPanel.setCommaListener(new SpeechPanel.OnCommaClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    handleCharacter(',');
                }
            }
        });
        // Deleting from the speech panel follows the same shift rules as the soft delete key in
        // onKey before removing a character.
        speechPanel.setDeleteListener(new SpeechPanel.OnDeleteClickListener() {
            @Override
            public void onClick(View v) {

                // On the English non-email layout, text left in the field turns shift off and an
                // empty field turns it on, so the next letter after clearing is a capital.
                try {
                    CharSequence text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                    String str = text.toString();
                    int length = str.length();
                    if (languageMode == 1 && !emailField) {
                        if (length > 0) {
                            try {
                                keyboardView
                                        .setShifted(false);
                            } catch (NullPointerException ignored) {
                                keyboardView
                                        .setShifted(true);
                            } catch (Exception ignored) {
                                keyboardView
                                        .setShifted(true);
                            }
                        } else {
                            keyboardView
                                    .setShifted(true);
                        }
                    }
                    // A backspace is only sent when the field has text, but if reading the text
                    // fails the backspace is still sent.
                    if (!str.equals("")) {
                        handleBackspace(Keyboard.KEYCODE_DELETE);
                    }

                } catch (Exception e) {
                    handleBackspace(Keyboard.KEYCODE_DELETE);
                }
            }
        });
        // Tapping the panel's mic starts a new recognition session, which reconfigures the panel
        // and its listeners.
        speechPanel.setMicListener(new SpeechPanel.OnMicClickListener() {

            @Override
            public void onClick(View v) {
                setupSpeechRecognition();
            }
        });

        speechPanel.setEnterListener(new SpeechPanel.OnEnterClickListener() {
        });
        // SpeechPanel.closed is a static flag shared by every button handler; true means no speech
        // session is treated as active.
        speechPanel.setRecognitionListener(new SpeechPanel.OnRecognitionStateListener() {
            @Override
            public void onStopped(int state) {
                SpeechPanel.closed = false;

            }

            @Override
            public void onStarted() {
                speechRecognizer.stopListening();
                progressView.stop();
                SpeechPanel.closed = true;
            }

        });
    }


    /**
     * Tests whether the code, taken as one char, appears in the special separator string.
     */
    public boolean isSpecialSeparator(int c) {        return specialSeparators.contains(String.valueOf((char) c));
    }

    public boolean isWordSeparator(int c) {
        return wordSeparators.contains(String.valueOf((char) c));
    }

    /**
     * Used by a right swipe, and only in completionsMode.
     */
    public void pickFirstCompletion() {
        pickCompletion(0);
    }

    /**
     * Editor completions apply only in completionsMode with an index inside completionInfos, and
     * end the composing word. Otherwise the candidate at index is committed followed by one space.
     */
    public void pickCompletion(int index) {
        if (completionsMode && completionInfos != null
                && index >= 0 && index < completionInfos.length) {
            CompletionInfo ci = completionInfos[index];
            System.out.println("ci ->->->> " + ci);
            getCurrentInputConnection().commitCompletion(ci);
            composing.setLength(0);
            if (candidateAdapter != null) {
                candidateAdapter.clearAndRefresh();
            }
            // A new adapter is built over candidates once the old one is cleared; if the old
            // adapter was built over that same list, it is now empty.
            candidateAdapter = new WordListAdapter(this.candidates, this, keyDrawable, suggestionColor);
            predictionList.setAdapter(candidateAdapter);
            updateShiftState(getCurrentInputEditorInfo());
        } else if (composing.length() > 0) {
            System.out.println("index " + index);
            // With an empty composing word, commitCandidate only hides the row and leaves this
            // marker set, so the next committed candidate gets the space.
            pendingSeparator = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        } else if (composing.length() == 0) {
            System.out.println("index " + index);
            pendingSeparator = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        }
    }

    /**
     * Stores the language as 0 for Urdu and 1 for English.
     */
    public void saveInputLanguage(int language) {
        PrefStore.getInstance(this).putInt("INPUT_LANGUAGE", language);
    }

    /**
     * Shows a non-empty list in the suggestion row through a fresh adapter, or hides the row for a
     * null or empty list; email fields always hide it. The flags and wordChoices are only printed.
     */
    public void showCompletionList(List<String> completions, String[][] wordChoices,
                                   boolean completionsMode, boolean typedWordValid) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + wordChoices);
        System.out.println("completions>> " + completionsMode);
        System.out.println("typedWordValid>> " + typedWordValid);
        if (completions != null && completions.size() > 0) {
            // Email fields keep the row hidden even when suggestions exist.
            if (emailField) {
                hidePredictions();
                return;
            }
            showPredictions();
            // The old adapter is emptied before the new one is set, so a list shared with it is
            // cleared too.
            if (candidateAdapter != null) {
                candidateAdapter.clearAndRefresh();
            }
            candidateAdapter = new WordListAdapter(completions, this, keyDrawable, suggestionColor);
            try {
                predictionList.setAdapter(candidateAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                hidePredictions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only shows or hides the framework candidates view; the list contents are printed, not
     * displayed here.
     */
    public void showCandidateList(List<String> completions, String[][] wordChoices,
                                  boolean completionsMode, boolean typedWordValid) {
        System.out.println("completions>> " + completions);
        System.out.println("wordChoices>> " + wordChoices);
        System.out.println("completions>> " + completionsMode);
        System.out.println("typedWordValid>> " + typedWordValid);

        setCandidatesViewShown(completions != null && completions.size() > 0);
    }

    /**
     * An editor completion, when one is picked, ends the composing word and is all that is
     * committed; otherwise the candidate at index is committed through commitCandidate.
     */
    public void pickCandidate(int index) {
        // The index must be inside completionInfos; an out-of-range index falls through to the
        // dictionary candidate path.
        if (completionsMode && completionInfos != null
                && index >= 0 && index < completionInfos.length) {
            CompletionInfo ci = completionInfos[index];
            System.out.println("ci ->->->> " + ci);
            getCurrentInputConnection().commitCompletion(ci);
            composing.setLength(0);
            // The candidate bar is only present after onCreateCandidatesView has run.
            if (null != candidateBar) {
                candidateBar.clear();
            }
            updateShiftState(getCurrentInputEditorInfo());
        } else if (composing.length() > 0) {
            // Both composing cases set the space marker and hand the index to commitCandidate,
            // which commits nothing when composing is empty.
            System.out.println("index " + index);
            pendingSeparator = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        } else if (composing.length() == 0) {
            System.out.println("index " + index);
            pendingSeparator = "ADD_SPACE";
            commitCandidate(getCurrentInputConnection(), index);
        }
    }

    /**
     * A service has no task of its own, so NEW_TASK is needed to start an activity from here; the
     * extra is keyed by a string resource and set to false.
     */
    public void openMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(getResources().getString(R.string.mainAct), false);

        startActivity(i);

    }

    /**
     * The first, best-ranked result is committed after the current composing text with a trailing
     * space, which ends the composing word. The bundle must hold at least one result.
     */
    public void commitSpeechResult(Bundle results) {

        // A bundle without results, or with an empty list, makes the lookup or get(0) throw.
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer
                .RESULTS_RECOGNITION);
        // The composing text is put before the spoken words, so a half-typed word is kept rather
        // than replaced.
        getCurrentInputConnection().commitText(composing + matches.get(0) + " ",
                1);
        composing.setLength(0);
        isListening = false;
    }

    /**
     * Sizes the emoji panel to the measured container and registers its listeners again each time
     * it is shown.
     */
    public void showEmojiPanel() {
        emojiPanel.reset();
        emojiPanel.setBackgroundDrawable(null);
        // Uses the full container height, unlike the speech panel, which leaves room for the ad
        // and menu.
        emojiPanel.setSize(keyboardContainer.getWidth(), keyboardContainer.getHeight());
        emojiPanel.show();

        // Each emoji gives key feedback and is committed after any composing text.
        emojiPanel.setEmojiClickListener(new EmojiClickListener() {

            @Override
            public void onEmojiClick(Emoji emoji) {
                if (emoji != null) {
                    if (vibrateEnabled) {
                        vibrate();
                    }
                    if (soundEnabled) {
                        playKeySound(1);
                    }
                    // Emoji are committed after the composing text, which then ends.
                    getCurrentInputConnection().commitText(composing + emoji.getEmoji(), 1);
                    composing.setLength(0);
                }
            }
        });
        // Deleting from the emoji panel follows the same shift and backspace rules as the speech
        // panel's delete button.
        emojiPanel.setDeleteListener(new EmojiPanel.OnDeleteClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    CharSequence text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                    String str = text.toString();
                    int length = str.length();
                    if (languageMode == 1 && !emailField) {
                        if (length > 0) {
                            try {
                                keyboardView
                                        .setShifted(false);
                            } catch (NullPointerException ignored) {
                                keyboardView
                                        .setShifted(true);
                            } catch (Exception ignored) {
                                keyboardView
                                        .setShifted(true);
                            }
                        } else {
                            keyboardView
                                    .setShifted(true);
                        }
                    }
                    if (!str.equals("")) {
                        handleBackspace(Keyboard.KEYCODE_DELETE);
                    }

                } catch (Exception e) {
                    handleBackspace(Keyboard.KEYCODE_DELETE);
                }
            }
        });

        // Panel state changes need no action here.
        emojiPanel.setStateListener(new EmojiPanel.OnStateListener() {
            @Override
            public void onStateChanged(int closeType) {

            }

            @Override
            public void onStateReset() {

            }

        });
    }

    /**
     * The key click is played twice at half volume per call. The argument is not used.
     */
    public void playKeySound(Object primaryCode) {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    /**
     * Listener given to the recognizer in onCreate; it keeps isListening in step with speech start
     * and end and closes the panel on errors.
     */
    protected class SpeechListener implements RecognitionListener {

        /**
         * The status text is picked by languageMode: the first string for Urdu, the second for
         * English.
         */
        @Override
        public void onBeginningOfSpeech() {
            speechPanel.setStatus(false, languageMode == 0 ? getResources().getString(R.string.listn_fa) : getResources().getString(R.string.listn));
            isListening = true;
        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {
            isListening = false;
        }

        /**
         * Any recognition error stops the animation and dismisses the panel.
         */
        @Override
        public void onError(int errorCode) {
            progressView.stop();
            speechPanel.dismiss();
        }

        @Override
        public void onEvent(int type, Bundle params) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onReadyForSpeech(Bundle bundle) {
            Log.d("Recognition", "onReadyForSpeech");
        }

        /**
         * Commits the best match with a trailing space; unlike commitSpeechResult it neither adds
         * nor clears the composing text.
         */
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            getCurrentInputConnection().commitText(matches.get(0) + " ", 1);
            isListening = false;
        }

        @Override
        public void onRmsChanged(float v) {
        }
    }

    /**
     * Configures the progress animation with its own recognition callbacks, builds the speech
     * intent and starts listening. Urdu recognition needs a network and gives up with a toast when
     * none is found, while English goes ahead without the check. The panel is set up before
     * startListening so its size and listeners are ready when results arrive.
     */
    public void setupSpeechRecognition() {
        progressView = speechPanel.progressView;
        // The progress view is handed the same recognizer created in onCreate.
        progressView.setSpeechRecognizer(speechRecognizer);
        progressView.setRecognitionListener(new RecognitionListenerAdapter() {

            @Override
            public void onError(int errorCode) {

                // On an error the mic is disabled and an error message is shown in the current
                // language.
                speechPanel.setMicEnabled(false);
                speechPanel
                        .setStatus(true, (languageMode == 0) ? getResources()
                                .getString(R.string.error_recogniz_fa) : getResources()
                                .getString(R.string.error_recogniz));

            }

            @Override
            public void onEvent(int arg0, Bundle arg1) {
                super.onEvent(arg0, arg1);
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                speechPanel.showReadyState();
                speechPanel
                        .setStatus(false, (languageMode == 0) ? getResources()
                                .getString(R.string.listn_fa) : getResources()
                                .getString(R.string.listn));
                // Ready for speech does not count as listening; isListening is set only when
                // speech begins.
                isListening = false;
            }

            @Override
            public void onResults(Bundle results) {

                // The result goes through commitSpeechResult, so the composing word is kept before
                // the spoken text.
                commitSpeechResult(results);

                // The callbacks are removed after one result; the next mic tap sets new ones.
                progressView.setRecognitionListener(null);
                speechPanel
                        .setStatus(
                                false,
                                (languageMode == 0) ? getResources()
                                        .getString(R.string.press_listn_fa)
                                        : getResources().getString(
                                        R.string.press_listn));
                speechPanel.setMicEnabled(true);
            }
        });

        // Five colors and five bar heights, one per animated bar, so both arrays must keep the
        // same length.
        int[] colors = {
                ContextCompat.getColor(this, R.color.bg_color2),
                ContextCompat.getColor(this, R.color.bg_color4),
                ContextCompat.getColor(this, R.color.bg_color5),
                ContextCompat.getColor(this, R.color.bg_color8),
                ContextCompat.getColor(this, R.color.bg_color10),
        };
        progressView.setColors(colors);
        progressView.setBarMaxHeightsInDp(new int[]{20, 24, 18, 23, 16});
        progressView.setCircleRadiusInDp(4);
        progressView.setSpacingInDp(5);
        progressView.setIdleStateAmplitudeInDp(4);
        progressView.setRotationRadiusInDp(10);

        // A free-form language model is requested with up to three results, though only the first
        // is ever committed.
        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());

        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

        // Any languageMode other than 0 is treated as English.
        if (languageMode != 0) {
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            speechPanel
                    .showMessage(getResources().getString(
                            R.string.Eng_message));
        } else {

            // Without a network the session is dropped and the panel is marked closed before
            // anything is shown.
            if (!isNetworkAvailable()) {
                Toast.makeText(this,
                        isFarsi ? R.string.net_required_fa : R.string.net_required,
                        Toast.LENGTH_SHORT).show();
                SpeechPanel.closed = true;
                return;
            }

            // Urdu recognition uses the ur-PK language tag.
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
            speechPanel
                    .showMessage(getResources().getString(
                            R.string.farsi_message));
        }

        // The panel must be set up before listening starts; stopping then playing the animation
        // restarts it from its idle state.
        setupSpeechPanel();
        speechRecognizer.startListening(speechIntent);
        progressView.stop();

        progressView.play();

    }

    /**
     * Shows the English or English email layout and stores language 1.
     */
    public void switchToEnglishKeyboard(int primaryCode) {
        // Nothing changes, not even languageMode, when the keyboard view does not exist yet. The
        // argument is not used, and callers give their own key feedback.
        if (keyboardView != null) {
            if (!emailField) {
                keyboardView.setKeyboard(englishKeyboard);
            } else {
                keyboardView.setKeyboard(englishEmailKeyboard);
            }
            // The choice is stored and languageMode updated together, so updateKeyboardForState
            // and the language button agree.
            saveInputLanguage(1);
            languageMode = 1;
            tempShift = false;
        }
    }

    /**
     * Shows the Urdu main or Urdu email layout and stores language 0.
     */
    public void switchToUrduKeyboard(int primaryCode) {
        // Unlike the English switch, this one gives key feedback itself.
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            if (!emailField) {
                keyboardView.setKeyboard(arabicKeyboard);
            } else {
                keyboardView.setKeyboard(arabicEmailKeyboard);
            }
            saveInputLanguage(0);
            languageMode = 0;
        }
    }

    /**
     * A null text is ignored; otherwise it replaces the editor's composing span.
     */
    public void setComposingText(String text) {
        if (text != null) {

            getCurrentInputConnection().setComposingText(text, 1);

        }
    }

    /**
     * Removes one character from the composing word when there is one, otherwise from the editor
     * itself. For example composing "abc" becomes "ab" and the row refreshes, composing "a" is
     * emptied and its span replaced by nothing, and an empty composing word sends a delete key
     * event to the editor.
     */
    public void handleBackspace(int keyCode) {
        // feedback only when the key is not auto-repeating
        if (System.currentTimeMillis() - lastKeyTime
                > 80L) {
            if (vibrateEnabled) {
                vibrate();
            }
            if (soundEnabled) {
                playKeySound(keyCode);
            }
        }

        // The branch depends on the composing length alone, not on the editor's text.
        int length = composing.length();
        if (length > 1) {
            if (!emailField) {
                showPredictions();
            } else {
                hidePredictions();
            }
            // Dropping the last character and calling updateSuggestions rewrites the composing
            // span with the shorter word.
            composing.delete(length - 1, length);
            updateSuggestions();
        } else if (length > 0) {
            // Committing an empty string replaces the one-character composing span, which removes
            // that character from the editor.
            composing.setLength(0);
            hidePredictions();
            getCurrentInputConnection().commitText("", 0);
            updateCompletionList();
        } else {
            sendKeyCode(KeyEvent.KEYCODE_DEL);
        }
        // Email fields keep their shift state through backspace.
        if (!emailField) {
            updateShiftState(getCurrentInputEditorInfo());
        }
        // Recorded after the delete, so the next backspace within 80 ms counts as auto-repeat.
        lastKeyTime = System.currentTimeMillis();
    }

    /**
     * Vibrates for 70 ms, using VibrationEffect on Android O and later and the older duration call
     * before it.
     */
    public void vibrate() {
        vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(70L,
                    VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(70L);
        }
    }

    /**
     * Types one character with key feedback. With prediction on, letters and digits grow the
     * composing word and refresh suggestions, while any other character first ends the word, using
     * the first suggestion when auto-complete is on or the typed word otherwise, and is then
     * committed. With prediction off, or in number and email fields, the character is committed at
     * once.
     */
    public void handleCharacter(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }

        // A shifted keyboard uppercases the code before it is tested as a word character, so
        // capitals build the composing word too.
        if (isInputViewShown() && keyboardView.isShifted()) {
            primaryCode = Character.toUpperCase(primaryCode);
        }
        if (predictionOn) {
            try {
                // Number and email fields never build a composing word.
                if (numericInput || emailField) {
                    commitCodePoint(primaryCode);
                } else {
                    // The row's visibility is set from the word before this character;
                    // updateSuggestions then shows or hides it again from the new matches.
                    if (composing.length() > 0 && !emailField) {
                        showPredictions();
                    } else {
                        hidePredictions();
                    }
                    // A letter or digit is appended and the editor's composing span is rewritten;
                    // a null result from the dictionary is caught here.
                    if (isWordChar(primaryCode)) {
                        composing.append((char) primaryCode);
                        try {
                            updateSuggestions();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Auto-complete commits candidates[0], so for example typing "helo" then a
                        // space can commit the first match instead of "helo".
                        if (autoCompleteEnabled) {
                            commitCandidate(getCurrentInputConnection(), 0);
                        } else {
                            getCurrentInputConnection().commitText(composing, 1);
                            composing.setLength(0);
                        }
                        // The separator itself is committed after the word, so it lands after it
                        // in the editor.
                        commitCodePoint(primaryCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            commitCodePoint(primaryCode);
        }
        // Shift is updated after each character so English sentence capitals follow the editor's
        // caps mode.
        if (!emailField) {
            updateShiftState(getCurrentInputEditorInfo());
        }
    }

    /**
     * Outside fullscreen the app's content area ends at the top of the visible keyboard, so
     * nothing is hidden behind the suggestion strip.
     */
    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
        super.onComputeInsets(outInsets);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Open panels are dismissed because their sizes came from the old configuration; a null
        // panel before the first input view is ignored.
        try {
            if (emojiPanel.isShowing())
                emojiPanel.dismiss();
            if (speechPanel.isShowing())
                speechPanel.dismiss();
        } catch (NullPointerException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputConnection ic = getCurrentInputConnection();
        if (composing.length() <= 0) {
            try {
                hidePredictions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In non-email fields the composing text is committed into the editor, and the row is
            // kept shown.
            if (!emailField) {
                showPredictions();
                if (ic != null) {
                    ic.commitText(composing, 1);
                }
            } else {
                hidePredictions();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up long-lived state: the settings listener, the recognizer with its listener, the
     * separator strings and the dictionary loaded from a raw resource.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A setting changed on the Settings screen reaches an open keyboard through this listener.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // isFarsi picks the alternate toast strings for speech errors; it is read from default
        // preferences under a key taken from a string resource.
        isFarsi = prefs.getBoolean(
                getResources().getString(R.string.language_en), false);
        // The first recognizer is kept and later destroyed in onDestroy; recognition availability
        // is checked once here.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechAvailable = SpeechRecognizer.isRecognitionAvailable(this);
        SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new SpeechListener());

        vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));

        // Separator strings come from resources, so changing which characters end a word needs no
        // code change.
        wordSeparators = getResources().getString(R.string.word_separators);
        specialSeparators = getResources().
                getString(R.string.special_separators);

        // The dictionary is built from the raw dict resource through DictionaryModels.getInstance.
        dictionary = DictionaryModels.getInstance(this.getResources().openRawResource(R.raw.dict));

        commonWords.add("the");
        commonWords.add("of");
        commonWords.add("and");
        commonWords.add("to");
        commonWords.add("in");
        commonWords.add("for");
        commonWords.add("is");
        commonWords.add("on");
        commonWords.add("that");
        commonWords.add("by");
        commonWords.add("with");
        commonWords.add("this");
        commonWords.add("i");
    }

    /**
     * Builds the framework candidates view: a strip from the mylayout layout holding a
     * CandidateBar. It also picks the key drawable for the theme and styles the language button,
     * so it needs themeIndex and languageButton from onCreateInputView, which calls it after both
     * are set.
     */
    @Override
    public View onCreateCandidatesView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout wordsbar = (LinearLayout)
                inflater.inflate(R.layout.mylayout, null).findViewById(R.id.wordsbar);

        candidateBar = new CandidateBar(this);
        candidateBar.setService(this);
        if (composing.length() > 0 && !emailField) {
            showPredictions();
        } else {
            hidePredictions();
        }
        // Themes 0 to 5 map to keyboard_btn1 through keyboard_btn6; any other value throws.
        switch (themeIndex) {
            case 0:
                keyDrawable = getResources().getDrawable(R.drawable.keyboard_btn1);
                break;
            case 1:
                keyDrawable = getResources().getDrawable(R.drawable.keyboard_btn2);
                break;
            case 2:
                keyDrawable = getResources().getDrawable(R.drawable.keyboard_btn3);
                break;
            case 3:
                keyDrawable = getResources().getDrawable(R.drawable.keyboard_btn4);
                break;
            case 4:
                keyDrawable = getResources().getDrawable(R.drawable.keyboard_btn5);
                break;
            case 5:
                EmojiStyle.current = 5;
                keyDrawable = getResources().getDrawable(R.drawable.keyboard_btn6);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + themeIndex);
        }
        suggestionColor = getResources().getColor(R.color.bg_color);
        // Overwrites the value set in case 5 with the same theme number, so the emoji style always
        // follows themeIndex.
        EmojiStyle.current = themeIndex;
        try {
            languageButton.setBackground(keyDrawable);
        } catch (NullPointerException e) {
        }
        // Outside the try, so languageButton must already be found when this runs.
        languageButton.setTextColor(suggestionColor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half weight gives the strip half of the spare height in a vertical LinearLayout parent.
        params.weight = 0.5f;
        wordsbar.setLayoutParams(params);
        wordsbar.addView(candidateBar);
        return wordsbar;
    }

    /**
     * Inflates the layout for the stored theme, finds the keyboard view and buttons, and wires
     * every button. It runs on each onStartInputView, so all views, panels and listeners are
     * created again each time and older references are replaced.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateInputView() {
        keyboardView = null;
        // A stored theme outside 0 to 5 matches no case and leaves keyboardView null, which throws
        // at the next call.
        themeIndex = PrefStore.getInstance(this).getInt(AppConstantsKt.getSelectedThemeKey());
        // The six themes differ only in the layout resource; each finds the same view ids inside
        // it.
        switch (themeIndex) {
            case 0: {
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                adLabel = inputViewLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color));
                break;
            }
            case 1: {
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                adLabel = inputViewLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color));
                break;
            }
            case 2: {
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                adLabel = inputViewLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color));
                break;
            }
            case 3: {
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                adLabel = inputViewLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color));
                break;
            }
            case 4: {
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                adLabel = inputViewLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color));
                break;
            }
            case 5: {
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                adLabel = inputViewLayout.findViewById(R.id.tvAdLabel);
                adLabel.setTextColor(ContextCompat.getColor(this, R.color.bg_color));
                break;
            }
        }
        keyboardView.setOnKeyboardActionListener(this);

        // Settings are loaded before predictionList is found, so a hide from loadPredictionSetting
        // acts on the previous view or is a caught no-op.
        loadVibrateSoundSettings();
        loadKeyPreviewSetting();
        loadAutoCompleteSetting();
        loadPredictionSetting();

        // These lookups must come before updateKeyboardForState and the candidates view, which
        // both use languageButton.
        languageButton = keyboardContainer.findViewById(R.id.btn_switch_language);
        predictionList = keyboardContainer.findViewById(R.id.prediction);
        predictionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        candidates = new ArrayList<>();
        topButtonsLayout = keyboardContainer.findViewById(R.id.buttons_top);

        updateKeyboardForState();
        // The candidates view is built here after themeIndex is set, so its drawable matches the
        // theme.
        setCandidatesView(onCreateCandidatesView());
        keyboardView.setPreviewEnabled(false);
        LayoutInflater inflater = getLayoutInflater();
        // The ad view is inflated but not attached; its height is used in setupSpeechPanel.
        adView = (NativeAdView) inflater.inflate(R.layout.ad_unified_above_kb, null);

        // The panel is labeled Urdu or English from the language active when the view is built.
        speechPanel = languageMode == 0 ? new SpeechPanel(
                keyboardView, this, themeIndex, "Urdu") : new SpeechPanel(keyboardView, this, themeIndex, "English");

        speechPanel.reset();
        // Height comes from the current layout; showEmojiPanel and setupSpeechPanel size their
        // panels again from the measured container.
        speechPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardView.getKeyboard().getHeight());

        emojiPanel = new EmojiPanel(keyboardView, this);
        emojiPanel.reset();
        emojiPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                keyboardContainer.getHeight());

        settingsButton = keyboardContainer.findViewById(R.id.btn_settings);
        menuLayout = keyboardContainer.findViewById(R.id.menuee);

        // Opening settings also ends any speech session so the recognizer does not keep running
        // behind the activity.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openMainActivity();

                // A panel not marked closed is cancelled, dismissed and marked closed, which keeps
                // the shared flag in step.
                if (!SpeechPanel.closed) {
                    speechPanel.cancel();
                    isListening = false;
                    speechPanel.dismiss();
                    SpeechPanel.closed = true;
                }
            }
        });

        micButton = keyboardContainer.findViewById(R.id.mic);
        // The mic toggles: an open panel is closed; otherwise it asks for audio permission through
        // PermissonActivity, or starts recognition when none is running.
        micButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("LongLogTag")
            public void onClick(View view) {

                // Closing here only dismisses the panel; it does not stop the recognizer.
                if (!SpeechPanel.closed) {
                    speechPanel.dismiss();
                    SpeechPanel.closed = true;
                } else {
                    // Without RECORD_AUDIO permission, an activity is started with the extra
                    // call=service, so it can tell it came from the keyboard.
                    if (!PermissionUtils.hasPermissions(ServiceSolution.this,
                            Manifest.permission.RECORD_AUDIO)) {
                        Intent i = new Intent(ServiceSolution.this,
                                PermissonActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("call", "service");

                        startActivity(i);
                    } else if (!isListening) {
                        // A second tap while isListening is true does nothing, so two sessions
                        // never overlap.
                        try {
                            if (speechAvailable) {
                                // The panel is marked open before setup; setupSpeechRecognition
                                // marks it closed again if Urdu has no network.
                                SpeechPanel.closed = false;

                                setupSpeechRecognition();
                            } else {
                                Toast.makeText(
                                        ServiceSolution.this,
                                        isFarsi ? R.string.not_supported_fa : R.string.not_supported,
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(
                                    ServiceSolution.this,
                                    isFarsi ? R.string.not_supported_fa : R.string.not_supported,
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });


        emoticonButton = keyboardContainer.findViewById(R.id.btn_insert_emoticon);

        // Any running speech session is stopped before the emoji panel opens, since both use the
        // space over the keys.
        emoticonButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SpeechPanel.closed) {
                    speechPanel.cancel();
                    isListening = false;
                    speechRecognizer.stopListening();
                    progressView.stop();
                    SpeechPanel.closed = true;

                }
                showEmojiPanel();
            }
        });

        themeButton = keyboardContainer.findViewById(R.id.btn_theme);


        // Same as the settings button but without the extra that openMainActivity adds.
        themeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpeechPanel.closed) {
                    speechPanel.cancel();
                    isListening = false;
                    speechPanel.dismiss();
                    SpeechPanel.closed = true;
                }
                Intent i = new Intent(
                        ServiceSolution.this,
                        MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(i);
            }
        });

        // Switches between Urdu and English; number and email fields ignore the tap so their
        // layouts stay fixed.
        languageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!numericInput && !emailField) {
                    // While a speech session is open, the first tap only closes it and the
                    // language stays as it was.
                    if(!SpeechPanel.closed) {
                        speechPanel.cancel();
                        isListening = false;
                        speechPanel.dismiss();
                        SpeechPanel.closed = true;
                    } else {
                        // Going to Urdu, feedback comes from switchToUrduKeyboard; going to
                        // English it is given here, because switchToEnglishKeyboard gives none.
                        if (languageMode == 1) {
                            switchToUrduKeyboard(-14);
                            languageButton.setText(R.string.eng_ime);
                        } else {
                            if (vibrateEnabled) {
                                vibrate();
                            }
                            if (soundEnabled) {
                                playKeySound(-15);
                            }
                            switchToEnglishKeyboard(-15);
                            languageButton.setText(
                                    R.string.label_arabic);
                        }
                    }
                }
            }
        });

        return inputViewLayout;
    }

    /**
     * Releases the recognizer before the service is destroyed.
     */
    @Override
    public void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Each suffix key commits the composing word and then its text through onText; the code
     * argument is not used.
     */
    private void typeComSuffix(int primaryCode) {
        onText(".com");
    }

    private void typeGovSuffix(int primaryCode) {
        onText(".gov");
    }

    private void typeGoUsSuffix(int primaryCode) {
        onText(".go.us");
    }

    private void typeEduSuffix(int primaryCode) {
        onText(".edu");
    }

    private void typeOrUsSuffix(int primaryCode) {
        onText(".or.us");
    }

    private void typeOrgSuffix(int primaryCode) {
        onText(".org");
    }

    private void typeCoUsSuffix(int primaryCode) {
        onText(".co.us");
    }

    private void typeNetSuffix(int primaryCode) {
        onText(".net");
    }

    private void typeUsSuffix(int primaryCode) {
        onText(".us");
    }

    /**
     * Character.toChars turns a code point above 0xFFFF into a surrogate pair, so supplementary
     * characters are committed whole; an invalid code point throws IllegalArgumentException.
     */
    private void commitCodePoint(int code) {
        char[] chars = Character.toChars(code);
        getCurrentInputConnection().commitText(String.valueOf(chars), 1);
    }

    /**
     * Editor completions are only used in completionsMode; otherwise they are ignored.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (completionsMode) {
            // The array is stored even when null, which also turns off the completion path in the
            // pick methods.
            completionInfos = completions;
            if (completions == null) {
                showCandidateList(null, null, false, false);
                return;
            }
            List<String> stringList = new ArrayList<>();
            // Null entries are skipped, so list positions shift against completionInfos when any
            // entry is null.
            for (CompletionInfo ci : completions) {
                if (ci != null) {
                    stringList.add(ci.getText().toString());
                }
            }
            showCandidateList(stringList, null, true, true);
        }
    }

    /**
     * Ends the composing word and resets layout state when the editor loses focus.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // composing is emptied before updateCandidates and the length test, so the else branch
        // runs: the candidates view is hidden and numericInput becomes true.
        composing.setLength(0);
        updateCandidates();
        if (composing.length() > 0) {
            setCandidatesViewShown(true);
            numericInput = false;
        } else {
            setCandidatesViewShown(false);
            numericInput = true;
        }
        // The next session starts from the Urdu layout object unless onStartInput chooses another.
        currentKeyboard = arabicKeyboard;

        if (keyboardView != null) {
            keyboardView.closing();
        }
    }

    /**
     * Reads the new editor's input type and sets numericInput, emailField, completionsMode, the
     * chosen layout and the starting shift state. Prediction is forced on and then, for text
     * fields only, reloaded from settings.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        currentEditorInfo = attribute;
        composing.setLength(0);
        updateCandidates();
        // Modifier state is kept across a restart of the same editor and reset for a new one.
        if (!restarting) {
            metaState = 0L;
        }
        predictionOn = true;
        completionsMode = false;
        completionInfos = null;
        // Only the class bits of inputType are compared here; the variation is read separately
        // below.
        int inputClass = currentEditorInfo.inputType & EditorInfo.TYPE_MASK_CLASS;
        if (inputClass == EditorInfo.TYPE_CLASS_TEXT) {
            numericInput = false;
            hidePredictions();
            currentKeyboard = languageMode == 0 ? arabicKeyboard : englishKeyboard;
            loadPredictionSetting();
            inputVariation = currentEditorInfo.inputType & EditorInfo.TYPE_MASK_VARIATION;
            // Email and web email variations switch to English before emailField is set, so
            // switchToEnglishKeyboard still picks the plain English layout.
            if (inputVariation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    || inputVariation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
                switchToEnglishKeyboard(-15);
                emailField = true;
            } else {
                emailField = false;
            }
            // Editor completions are used only in fullscreen, where the editor's own popup is
            // hidden behind the keyboard.
            if ((currentEditorInfo.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                completionsMode = isFullscreenMode();
            }
            // Web edit text fields start unshifted; other text fields follow the editor's caps
            // mode.
            if (inputVariation == EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                applyShiftState(currentEditorInfo, false);
            } else {
                updateShiftState(currentEditorInfo);
            }
        } else if (inputClass == EditorInfo.TYPE_CLASS_NUMBER || inputClass == EditorInfo.TYPE_CLASS_PHONE
                || inputClass == EditorInfo.TYPE_CLASS_DATETIME) {
            // Number, phone and date fields use the numeric pad, with no composing or shift
            // handling.
            numericInput = true;
            currentKeyboard = numpadKeyboard;
        } else if (inputClass == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                || inputClass == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)) {
            currentKeyboard = languageMode == 0 ? arabicEmailKeyboard : englishEmailKeyboard;
            emailField = true;
        } else {
            // Other classes keep the current emailField value to choose between email and main
            // layouts.
            numericInput = false;
            hidePredictions();
            if (languageMode == 0) {
                currentKeyboard = emailField ? arabicEmailKeyboard : arabicKeyboard;
            } else {
                currentKeyboard = emailField ? englishEmailKeyboard : englishKeyboard;
            }
            try {
                updateShiftState(currentEditorInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Passes the editor's imeOptions to the chosen layout; onInitializeInterface must have
        // built the layouts first, or currentKeyboard is null.
        currentKeyboard.setImeOptions(getResources(), currentEditorInfo.imeOptions);
    }

    /**
     * Called when the keyboard is shown for a field. Open panels are closed, then the whole input
     * view is rebuilt with onCreateInputView, so a theme chosen in settings takes effect the next
     * time the keyboard appears.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        currentEditorInfo = attribute;
        if (emojiPanel.isShowing()) {
            emojiPanel.dismiss();
        }
        if (speechPanel.isShowing()) {
            speechPanel.dismiss();
        }
        // Runs against the previous views before they are replaced.
        updateKeyboardForState();
        keyboardContainer.removeAllViews();
        int theme = PrefStore.getInstance(this).getInt(AppConstantsKt.getSelectedThemeKey());
        switch (theme) {
            case 0:
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                break;
            case 1:
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_1, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                break;
            case 2:
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_2, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                break;
            case 3:
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_3, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                break;
            case 4:
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_4, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                break;
            case 5:
                inputViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.input_5, null);
                keyboardContainer = inputViewLayout.findViewById(R.id.mainLayout);
                keyboardView = keyboardContainer.findViewById(R.id.urduSimple);
                break;
        }
        // onCreateInputView inflates the stored theme again and replaces all view fields set
        // above.
        setInputView(onCreateInputView());
        // Clears popups left from the new view's setup.
        keyboardView.closing();
    }

    /**
     * Turns a hardware key press into a character and routes it through onKey like a soft key. It
     * returns false for keys with no character, so the framework handles them, and true once the
     * key is used here.
     */
    private boolean handleKeyEventAsText(int keyCode, KeyEvent event) {
        try {
            // The key is folded into the modifier state before the character is read, so Shift or
            // Alt held now changes the result.
            metaState = MetaKeyKeyListener.handleKeyDown(metaState, keyCode, event);
            int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(metaState));
            // One-shot modifiers are cleared after the key that used them.
            metaState = MetaKeyKeyListener.adjustMetaAfterKeypress(metaState);

            InputConnection ic = getCurrentInputConnection();

            // A zero character is a non-printing key such as an arrow, left to the system.
            if (c == 0 || ic == null) return false;

            // A dead key is not typed: its accent waits, without the dead-key flag, for the next key
            if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
                pendingAccent = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
                return true;
            }
            // If getDeadChar combines the pending accent with c, the combined character is typed
            // in place of both; otherwise the accent is dropped and c is typed.
            if (pendingAccent != 0) {
                int composed = KeyEvent.getDeadChar(pendingAccent, c);
                pendingAccent = 0;

                if (composed != 0) {
                    c = composed;
                }
            }
            // The row is shown only while a non-email word is being composed.
            if (composing.length() > 0 && !emailField) {
                showPredictions();
            } else {
                hidePredictions();
            }

            // onKey gets the Unicode character, not the key code, so separators and letters take
            // the same path as soft keys.
            onKey(c, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Commits the best candidate, or the typed word when there are no candidates.
     */
    private void commitComposingWord(InputConnection ic) {
        commitCandidate(ic, 0);
    }

    /**
     * Builds candidates as the base suggestions followed by the typed word and shows them in the
     * row. For example base ["a", "b"] with composing "x" gives ["a", "b", "x"]. An empty word
     * hides the row. Nothing changes in completionsMode.
     */
    private void updateCompletionList() {
        try {
            if (!completionsMode) {

                if (composing.length() > 0) {
                    if (!emailField) {
                        showPredictions();
                        candidates = new ArrayList<>();
                        // With base suggestions the row is shown once without the typed word and
                        // again after it is added.
                        if (baseSuggestions != null && baseSuggestions.size() > 0) {

                            for (int i = 0; i < baseSuggestions.size(); i++) {
                                candidates.add(baseSuggestions.get(i));
                            }
                            showCompletionList(
                                    candidates, wordChoices,
                                    true, true);
                        }
                        candidates.add(composing.toString());
                        showCompletionList(
                                candidates, wordChoices,
                                true, true);

                    } else {
                        hidePredictions();
                    }

                } else {
                    // showCompletionList hides the row for a null list as well.
                    hidePredictions();
                    showCompletionList(null, null, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits candidates[index], with a space when the ADD_SPACE marker is set, or the typed word
     * when the index is past the list. For example candidates ["hello", "help"], index 1 and the
     * marker set commit "help ". The commit replaces the composing span, and composing is then
     * emptied. An empty word or an email field commits nothing and only hides the row.
     */
    private void commitCandidate(InputConnection ic, int index) {
        if (composing.length() > 0 && !emailField) {
            showPredictions();
            // An index equal to or past the list size falls back to the typed word.
            if (candidates != null && candidates.size() > index) {
                String finalWord = candidates.get(index);
                // Both sides are the same string literal, so this identity test matches the marker
                // set by the pick methods.
                if (pendingSeparator == "ADD_SPACE") {
                    ic.commitText(finalWord + " ", 1);
                    pendingSeparator = "";
                } else {
                    ic.commitText(finalWord, 1);
                }
            } else {
                // The typed word is committed unchanged and the marker stays set.
                ic.commitText(composing, 1);
            }
            // The word is finished here, so the next character starts a new one.
            composing.setLength(0);
            updateCandidates();
        } else {
            // With no word to commit, the marker is left for the next committed candidate.
            hidePredictions();
        }
    }

    /**
     * Writes composing into the editor as composing text, then fetches dictionary matches for the
     * word in lower case and gives each one the typed word's capitals through
     * StringUtils.matchCapitalization before showing them in the row.
     */
    private void updateSuggestions() {
        candidates = new ArrayList<>();
        InputConnection ic = getCurrentInputConnection();
        ic.setComposingText(composing, 1);
        // The result is cast to List<String> without a check, and it replaces candidates, so row
        // positions and pick indexes come from it.
        candidates = (List<String>) dictionary.complete(composing.toString().toLowerCase());
        for (int i = 0; i < candidates.size(); i++) {
            candidates.set(i, StringUtils.matchCapitalization(composing.toString(),
                    candidates.get(i)));
        }
        showCompletionList(candidates, null, true, true);
    }


    /**
     * Controls the framework candidates view rather than the suggestion row: shown with base
     * suggestions, or with only the typed word, while a word is composed; hidden for an empty
     * word. Nothing changes in completionsMode.
     */
    private void updateCandidates() {
        try {
            if (!completionsMode) {
                if (composing.length() > 0) {
                    // candidates is replaced, so pick indexes now refer to this list.
                    setCandidatesViewShown(true);
                    candidates = new ArrayList<>();
                    if (baseSuggestions != null && baseSuggestions.size() > 0) {

                        for (int i = 0; i < baseSuggestions.size(); i++) {
                            candidates.add(baseSuggestions.get(i));
                        }
                        showCandidateList(
                                candidates, wordChoices,
                                true, true);
                    } else {
                        candidates.add(composing.toString());
                        showCandidateList(
                                candidates, wordChoices,
                                true, true);
                    }
                } else {
                    setCandidatesViewShown(false);
                    showCandidateList(null, null, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for two key codes that both lead to the second Urdu symbol layout.
     */
    private void switchToSecondUrduSymbols() {
        if (keyboardView != null) {
            keyboardView
                    .setKeyboard(symbolsArabic2Keyboard);

        }
    }

    /**
     * Same lookup as updateSuggestions, but the result goes to the candidates view instead of the
     * suggestion row.
     */
    private void updateComposingSuggestions() {
        InputConnection ic = getCurrentInputConnection();
        ic.setComposingText(composing, 1);
        candidates = (List<String>) dictionary.complete(composing.toString().toLowerCase());

        for (int i = 0; i < candidates.size(); i++) {
            candidates.set(i, StringUtils.matchCapitalization(composing.toString(),
                    candidates.get(i)));
        }
        showCandidateList(candidates, null, true, true);
    }

    /**
     * Builds every keyboard layout, but only on the first call or when the maximum width has
     * changed. For example the first call builds with lastMaxWidth still 0, a call with width 1080
     * records 1080 and rebuilds, and a later call with 1080 returns at once.
     */
    @Override
    public void onInitializeInterface() {
        if (arabicKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == lastMaxWidth) {
                return;
            } else {
                lastMaxWidth = displayWidth;
            }
        }

        // Layouts are compared by identity across this class, so each must be a distinct object;
        // the two layouts from symbols_arabic2 are separate objects and compare unequal.
        arabicKeyboard = new KeyboardLayout(this, R.xml.qwerty_arb);
        arabicEmailKeyboard = new KeyboardLayout(this, R.xml.arabic_email);
        arabicCapsKeyboard = new KeyboardLayout(this, R.xml.qwerty_arb_c);
        arabicEmailKeyboard2 = new KeyboardLayout(this, R.xml.arabic_email2);
        arabicSymbolsKeyboard = new KeyboardLayout(this, R.xml.symbols_arabic);
        symbolsArabicKeyboard2 = new KeyboardLayout(this, R.xml.symbols_arabic2);
        urduSymbolsKeyboard = new KeyboardLayout(this, R.xml.urdu_symbols);
        symbolsEngKeyboard = new KeyboardLayout(this, R.xml.symbols_eng);
        symbolsEng2Keyboard = new KeyboardLayout(this, R.xml.symbols_eng2);
        numpadKeyboard = new KeyboardLayout(this, R.xml.keypad_num);
        englishKeyboard = new KeyboardLayout(this, R.xml.qwerty_eng);
        englishEmailKeyboard = new KeyboardLayout(this, R.xml.eng_email);
        englishCapsKeyboard = new KeyboardLayout(this, R.xml.qwerty_eng_c);
        englishEmailCapsKeyboard = new KeyboardLayout(this, R.xml.eng_c_email);
        englishShiftKeyboard = new KeyboardLayout(this, R.xml.qwerty_eng_shift);
        englishShiftEmailKeyboard = new KeyboardLayout(this, R.xml.eng_shift_email);
        emojiKeyboard = new KeyboardLayout(this, R.xml.qwerty_emoji);
        symbolsArabic2Keyboard = new KeyboardLayout(this, R.xml.symbols_arabic2);
    }

    /**
     * Sets English shift from the editor's caps mode and the field's text, and only while the
     * English main layout is shown. Without caps mode, text in the field turns shift off; an empty
     * field turns it on, or off again if this class had already shifted it. With caps mode, shift
     * is turned on once.
     */
    private void updateShiftState(EditorInfo attr) {
        if (languageMode == 1 && attr != null) {
            if (keyboardView != null && englishKeyboard == keyboardView.getKeyboard()) {
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                // && binds tighter than ?:, so the caps mode is asked for only when an editor with
                // a non-null input type exists; a non-zero result, such as at the start of a
                // sentence, means a capital is wanted.
                capsOn = sentenceCapsEnabled || (editorInfo != null && editorInfo.inputType != EditorInfo.TYPE_NULL
                        ? getCurrentInputConnection().getCursorCapsMode(attr.inputType) : 0) != 0;
                if (!capsOn) {
                    try {
                        // Email fields keep their shift state when caps mode is off.
                        if (emailField) {
                            return;
                        }
                        // The whole field text is read only to learn whether it is empty.
                        CharSequence text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                        int length = text.toString().length();
                        if (length > 0) {
                            keyboardView.setShifted(false);
                        } else if (!shifted && !emailField) {
                            // An empty field that was not shifted is shifted so the first letter
                            // is a capital.
                            keyboardView.setShifted(true);
                            shifted = true;
                            return;
                        } else {
                            // An empty field already shifted by this class is unshifted.
                            keyboardView.setShifted(false);
                        }
                        shifted = false;
                        return;
                    } catch (NullPointerException ignored) {
                        // If the text cannot be read and shift was already on, or the field is
                        // email, shift goes off; otherwise execution falls through and turns it
                        // on.
                        if (shifted || emailField) {
                            keyboardView.setShifted(false);
                            shifted = false;
                            return;
                        }
                    } catch (Exception ignored) {
                        if (shifted || emailField) {
                            keyboardView.setShifted(false);
                            shifted = false;
                            return;
                        }
                    }
                    keyboardView.setShifted(true);
                    shifted = true;
                } else {
                    // Caps mode only turns shift on; shifted then records capsOn, which is true
                    // here.
                    if (!shifted && !emailField) {
                        keyboardView.setShifted(true); // Turn on shift
                        shifted = capsOn;
                    }
                }
            }
        }
    }

    /**
     * Sets the English shift state to the given value and recomputes capsOn; it does nothing
     * unless the English main layout is showing.
     */
    private void applyShiftState(EditorInfo attr, Boolean shift) {
        if (attr != null) {
            if (keyboardView != null && englishKeyboard == keyboardView.getKeyboard()) {
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                capsOn = sentenceCapsEnabled || (editorInfo != null && editorInfo.inputType != EditorInfo.TYPE_NULL
                        ? getCurrentInputConnection().getCursorCapsMode(attr.inputType) : 0) != 0;
                // A bare web edit text inputType, with no class bits, forces capsOn off. Email
                // fields never get the shift change below.
                if (attr.inputType == EditorInfo.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT) {
                    capsOn = false;
                }
                // Email fields keep their shift state.
                if (!emailField) {
                    keyboardView.setShifted(shift);
                }
            }
        }
    }

    /**
     * Only the Urdu caps layout is changed, back to the Urdu main layout; other layouts stay as
     * they are.
     */
    private void returnToMainKeyboard(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            KeyboardLayout current = keyboardView.getKeyboard();
            if (current == arabicCapsKeyboard) {
                keyboardView.setKeyboard(arabicKeyboard);
                tempShift = false;
            }
        }
    }

    /**
     * Entry point for every soft key code and for characters translated from hardware keys. Word
     * separators end the composing word first; other codes are either function codes, which switch
     * layouts or open panels and activities, or characters typed through handleCharacter.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (isWordSeparator(primaryCode)) {
            // A special separator is typed through handleCharacter, which itself ends the word and
            // commits the character.
            if (isSpecialSeparator(primaryCode)) {
                handleCharacter(primaryCode);
            } else {
                // A plain separator commits the composing word, then is sent through
                // handleCharacterText so Enter and digits arrive as key events; the word must be
                // committed first so the separator lands after it.
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playKeySound(primaryCode);
                }
                commitComposingWord(getCurrentInputConnection());
                handleCharacterText(primaryCode);
                // Shift is refreshed so English text after a separator follows the editor's caps
                // mode.
                updateShiftState(getCurrentInputEditorInfo());
            }
        } else {
            // Code 10 goes to the editor action handler only when it is not in the word
            // separators; otherwise the separator branch above handles it.
            if (primaryCode == 10) {
                handleEnterAction(primaryCode);
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // The delete key first sets English shift from the field's text, like the panel
                // delete buttons, then deletes when the field has text.
                try {
                    CharSequence text = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                    String str = text.toString();
                    int length = str.length();
                    if (languageMode == 1 && !emailField) {
                        if (length > 0) {
                            try {
                                keyboardView
                                        .setShifted(false);
                            } catch (Exception ignored) {
                                keyboardView
                                        .setShifted(true);
                            }
                        } else {
                            keyboardView
                                    .setShifted(true);
                        }
                    }
                    // A field that is already empty gets no backspace; email fields are unshifted
                    // instead.
                    if (!str.equals("")) {
                        handleBackspace(primaryCode);
                    } else if (emailField) {
                        keyboardView
                                .setShifted(false);
                    }

                } catch (Exception e) {
                    // If the field text cannot be read, a backspace is still sent.
                    handleBackspace(primaryCode);
                }
            } else if (primaryCode == -46) { // .com
                typeComSuffix(primaryCode);
            } else if (primaryCode == -47) { // .gov
                typeGovSuffix(primaryCode);
            } else if (primaryCode == -48) { // .go.us
                typeGoUsSuffix(primaryCode);
            } else if (primaryCode == -49) { // .edu
                typeEduSuffix(primaryCode);
            } else if (primaryCode == -50) { // .or.us
                typeOrUsSuffix(primaryCode);
            } else if (primaryCode == -51) { // .org
                typeOrgSuffix(primaryCode);
            } else if (primaryCode == -52) { // .co.us
                typeCoUsSuffix(primaryCode);
            } else if (primaryCode == -53) { // .net
                typeNetSuffix(primaryCode);
            } else if (primaryCode == -54) { // .us
                typeUsSuffix(primaryCode);
            } else if (primaryCode == -101) {
                // Returns from the Urdu caps layout to the main Urdu layout.
                returnToMainKeyboard(primaryCode);
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                toggleShiftLayout(primaryCode);
            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                closeKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                cycleKeyboardLayout(primaryCode);
            } else if (primaryCode == -11) {
                lockEnglishCaps(primaryCode);
            } else if (primaryCode == -12) {
                handleShiftKey(primaryCode);
            } else if (primaryCode == -15) {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playKeySound(primaryCode);
                }
                switchToEnglishKeyboard(-15);
            } else if (primaryCode == -14) {
                switchToUrduKeyboard(primaryCode);
            } else if (primaryCode == -100) {
                toggleKeyboardMode(primaryCode);
            } else if (primaryCode == -200) {
                toggleSymbolKeyboard(primaryCode);
            } else if (primaryCode == -800) {
                switchToUrduSymbols(primaryCode);
            } else if (primaryCode == -300) {
                switchToEmojiKeyboard(primaryCode);
            } else if (primaryCode == -402 || primaryCode == -301) {
                switchToSecondUrduSymbols();
            } else if (primaryCode == -16) {
                openMainActivity();
            } else if (primaryCode == -999) {
                showEmojiPanel();
            } else if (primaryCode == -17) {
                startActivity(
                        new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // A code from 65 to 90 while capsOn is false switches to the English main layout
                // before the character is typed.
                if (primaryCode >= 65 && primaryCode <= 90 && !capsOn) {
                    handleShiftKey(primaryCode);
                }
                // A temporary Urdu shift lasts for one character, so the main layout is restored
                // before typing.
                if (tempShift) {
                    restoreMainKeyboard();
                }
                handleCharacter(primaryCode);
            }
        }
    }

    /**
     * Moves to the shifted form of the current Urdu layout. The first test is separate from the
     * chain after it, so from the Urdu main layout only the first branch matches; from the second
     * Urdu symbol layout it goes to the caps or email caps layout and ends the temporary shift.
     */
    private void toggleKeyboardMode(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            KeyboardLayout current = keyboardView.getKeyboard();
            if (current == arabicKeyboard) {
                keyboardView
                        .setKeyboard(arabicCapsKeyboard);
                tempShift = true;
            }
            // Unlike the Urdu main layout, the email layout goes to its second form.
            if (current == arabicEmailKeyboard) {
                keyboardView.setKeyboard(arabicEmailKeyboard2);
                tempShift = true;
            } else if (current == emojiKeyboard) {
                keyboardView.setKeyboard(emojiKeyboard);
            } else if (current == symbolsArabic2Keyboard) {
                if (!emailField) {
                    keyboardView.setKeyboard(arabicCapsKeyboard);
                } else {
                    keyboardView.setKeyboard(arabicEmailKeyboard2);
                }
                tempShift = false;
            }
        }
    }

    /**
     * Shows the English main or email layout; key feedback is given only for the -12 code, since
     * onKey also calls this for letter codes. languageMode is left unchanged, and number fields
     * ignore the call.
     */
    private void handleShiftKey(int primaryCode) {
        if (!numericInput) {
            if (primaryCode == -12) {
                if (vibrateEnabled) {
                    vibrate();
                }
                if (soundEnabled) {
                    playKeySound(primaryCode);
                }
            }
            if (!emailField) {
                keyboardView
                        .setKeyboard(englishKeyboard);
                tempShift = false;
            } else {
                keyboardView.setKeyboard(englishEmailKeyboard);
                tempShift = false;
            }
        }
    }

    /**
     * Steps through shift forms by the layout currently shown. Because each layout is compared by
     * identity with one object, at most one branch of the two chains below runs. English layouts
     * toggle between plain and caps forms; symbol layouts swap pages, or go to the numeric pad in
     * number fields; Urdu layouts toggle their caps or second email form.
     */
    private void toggleShiftLayout(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            KeyboardLayout currentKeyboard = keyboardView.getKeyboard();
            if (currentKeyboard == englishKeyboard) {
                // A layout shifted by updateShiftState is unshifted in place instead of moving to
                // the caps layout.
                if (shifted) {
                    keyboardView.setKeyboard(englishKeyboard);
                    keyboardView.setShifted(false);
                    capsOn = false;
                    shifted = false;
                } else {
                    if (!emailField) {
                        keyboardView.setKeyboard(
                                englishCapsKeyboard);
                    } else {
                        keyboardView.setKeyboard(englishEmailCapsKeyboard);
                    }
                    capsOn = false;
                }
            } else if (currentKeyboard == englishCapsKeyboard) {
                keyboardView
                        .setKeyboard(englishKeyboard);
                capsOn = false;
            } else if (currentKeyboard == symbolsEngKeyboard) {
                if (!numericInput) {
                    keyboardView
                            .setKeyboard(symbolsEng2Keyboard);
                } else {
                    keyboardView
                            .setKeyboard(numpadKeyboard);
                }
            }
            // Separate from the chain above, so this chain runs even after the first matched;
            // different layout objects keep both from matching at once.
            if (currentKeyboard == englishEmailKeyboard) {
                if (shifted) {
                    keyboardView.setKeyboard(englishEmailKeyboard);
                    keyboardView.setShifted(false);
                    capsOn = false;
                    shifted = false;

                } else {
                    keyboardView.setKeyboard(
                            englishEmailCapsKeyboard);
                    capsOn = false;
                }
            } else if (currentKeyboard == englishEmailCapsKeyboard) {
                keyboardView
                        .setKeyboard(englishEmailKeyboard);
                capsOn = false;
            } else if (currentKeyboard == symbolsKeyboard2) {
                if (!numericInput) {
                    keyboardView
                            .setKeyboard(secondarySymbolsKeyboard);
                } else {
                    keyboardView
                            .setKeyboard(numpadKeyboard);
                }
            } else if (currentKeyboard == symbolsEng2Keyboard) {
                if (!numericInput) {
                    keyboardView
                            .setKeyboard(symbolsEngKeyboard);
                } else {
                    keyboardView
                            .setKeyboard(numpadKeyboard);
                }
            } else if (currentKeyboard == arabicSymbolsKeyboard) {
                if (!numericInput) {
                    keyboardView
                            .setKeyboard(symbolsArabicKeyboard2);
                } else {
                    keyboardView
                            .setKeyboard(numpadKeyboard);
                }
            } else if (currentKeyboard == symbolsArabicKeyboard2) {
                if (!numericInput) {
                    keyboardView
                            .setKeyboard(arabicSymbolsKeyboard);
                } else {
                    keyboardView
                            .setKeyboard(numpadKeyboard);
                }
            } else if (currentKeyboard == arabicKeyboard) {
                // The Urdu caps layout is temporary and returns to the main layout after one
                // character.
                keyboardView.setKeyboard(arabicCapsKeyboard);
                tempShift = true;
            } else if (currentKeyboard == arabicCapsKeyboard) {
                keyboardView.setKeyboard(arabicKeyboard);
                tempShift = false;
            } else if (currentKeyboard == arabicEmailKeyboard) {
                keyboardView.setKeyboard(arabicEmailKeyboard2);
            } else if (currentKeyboard == arabicEmailKeyboard2) {
                keyboardView.setKeyboard(arabicEmailKeyboard);
            }
        }
    }

    /**
     * Returns to the Urdu main or email layout after one shifted character.
     */
    private void restoreMainKeyboard() {
        if (!emailField) {
            keyboardView.setKeyboard(arabicKeyboard);
        } else {
            keyboardView.setKeyboard(arabicEmailKeyboard);
        }
        tempShift = false;
    }

    /**
     * Commits the composing word before hiding so the typed text is not lost.
     */
    private void closeKeyboard() {
        InputConnection ic = getCurrentInputConnection();
        commitComposingWord(ic);
        requestHideSelf(0);
        keyboardView.closing();
    }

    /**
     * Number fields get the numeric pad instead of Urdu symbols.
     */
    private void switchToUrduSymbols(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            if (!numericInput) {
                keyboardView
                        .setKeyboard(urduSymbolsKeyboard);
            } else {
                keyboardView
                        .setKeyboard(numpadKeyboard);
            }
        }
    }

    /**
     * Toggles between Urdu symbols and letters: any Urdu symbol layout returns to the main or
     * email layout, and any other layout goes to the first Urdu symbol layout, or the numeric pad
     * in number fields.
     */
    private void cycleKeyboardLayout(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            KeyboardLayout keyboard = keyboardView.getKeyboard();
            if (keyboard == arabicSymbolsKeyboard || keyboard == symbolsArabicKeyboard2 || keyboard == urduSymbolsKeyboard) {
                if (!emailField) {
                    keyboard = arabicKeyboard;
                } else {
                    keyboard = arabicEmailKeyboard;
                }
            } else {
                if (!numericInput) {
                    keyboard = arabicSymbolsKeyboard;
                } else {
                    keyboard = numpadKeyboard;
                }
            }
            // The first symbol layout always opens unshifted.
            if (keyboard == arabicSymbolsKeyboard) {
                keyboard.setShifted(false);
            }
            keyboardView.setKeyboard(keyboard);
            if (tempShift) {
                tempShift = false;
            }
        }
    }

    /**
     * Locks English capitals; capsOn true also keeps onKey from switching layouts for codes 65 to
     * 90.
     */
    private void lockEnglishCaps(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (!emailField) {
            keyboardView.setKeyboard(
                    englishShiftKeyboard);
        } else {
            keyboardView
                    .setKeyboard(englishShiftEmailKeyboard);
        }
        capsOn = true;
    }

    /**
     * Number fields get the numeric pad instead of English symbols.
     */
    private void toggleSymbolKeyboard(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            if (!numericInput) {
                keyboardView
                        .setKeyboard(symbolsEngKeyboard);
            } else {
                keyboardView
                        .setKeyboard(numpadKeyboard);
            }
        }
    }

    private void switchToEmojiKeyboard(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        if (keyboardView != null) {
            keyboardView
                    .setKeyboard(emojiKeyboard);
        }
    }

    /**
     * Handles the Enter key by the editor's action. The composing word is committed first so the
     * action acts on the full text, then the action is performed. With no special action, Enter is
     * typed as a character after the word.
     */
    private void handleEnterAction(int primaryCode) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(primaryCode);
        }
        InputConnection ic = getCurrentInputConnection();
        EditorInfo editorInfo = getCurrentInputEditorInfo();
        // The no-enter-action flag is kept in the mask, so when it is set the value matches no
        // action case and the default branch types Enter; for example a search action with that
        // flag falls to the default.
        int action = editorInfo.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        switch (action) {
            case EditorInfo.IME_ACTION_SEARCH:
                // From onKey primaryCode is 10, which isWordChar rejects, so in practice the
                // composing word is committed as typed before the search runs.
                if (predictionOn) {
                    if (!isWordChar(primaryCode)) {
                        if (autoCompleteEnabled) {
                            getCurrentInputConnection().commitText(composing, 1);
                        } else {
                            getCurrentInputConnection().commitText(composing, 1);
                        }
                    } else {
                        composing.append((char) primaryCode);
                        updateComposingSuggestions();
                    }
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
            case EditorInfo.IME_ACTION_GO:
                if (predictionOn) {
                    if (!isWordChar(primaryCode)) {
                        if (autoCompleteEnabled) {
                            getCurrentInputConnection().commitText(composing, 1);
                        } else {
                            getCurrentInputConnection().commitText(composing, 1);
                        }
                    } else {
                        composing.append((char) primaryCode);
                        updateComposingSuggestions();
                    }
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                if (predictionOn) {
                    if (!isWordChar(primaryCode)) {
                        if (autoCompleteEnabled) {
                            getCurrentInputConnection().commitText(composing, 1);
                        } else {
                            getCurrentInputConnection().commitText(composing, 1);
                        }
                    } else {
                        composing.append((char) primaryCode);
                        updateComposingSuggestions();
                    }
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                break;
            case EditorInfo.IME_ACTION_SEND:
                if (predictionOn) {
                    if (!isWordChar(primaryCode)) {
                        if (autoCompleteEnabled) {
                            getCurrentInputConnection().commitText(composing, 1);
                        } else {
                            getCurrentInputConnection().commitText(composing, 1);
                        }
                    } else {
                        composing.append((char) primaryCode);
                        updateComposingSuggestions();
                    }
                }
                ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                break;
            case EditorInfo.IME_ACTION_DONE:
                // Auto-complete commits the best candidate before Done; otherwise the typed word
                // is committed.
                if (predictionOn) {
                    try {
                        if (isWordChar(primaryCode)) {
                            composing.append((char) primaryCode);
                            updateComposingSuggestions();
                        } else if (autoCompleteEnabled) {
                            commitComposingWord(getCurrentInputConnection());
                        } else {
                            getCurrentInputConnection().commitText(composing, 1);
                        }
                        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                }
                break;
            // Editors without an action type Enter as a character after the composing word.
            default:
                if (predictionOn) {
                    try {
                        if (isWordChar(primaryCode)) {
                            composing.append((char) primaryCode);
                            // This branch appends the code and sends only an Enter key down, with
                            // no up event.
                            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                            updateComposingSuggestions();
                        } else {
                            if (autoCompleteEnabled) {
                                getCurrentInputConnection().commitText(composing, 1);
                            } else {
                                getCurrentInputConnection().commitText(composing, 1);
                            }
                            // commitCodePoint(10) types a newline after the word.
                            commitCodePoint(primaryCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With prediction off the composing word is normally empty, so this commits
                    // only the newline.
                    getCurrentInputConnection().commitText(composing, 1);
                    commitCodePoint(primaryCode);
                }
                break;
        }
        // Every action above has committed the composing word.
        composing.setLength(0);
    }

    /**
     * A downward swipe commits the word and hides the keyboard.
     */
    @Override
    public void swipeDown() {
        closeKeyboard();
    }

    /**
     * A left swipe deletes like the backspace key.
     */
    @Override
    public void swipeLeft() {
        handleBackspace(Keyboard.KEYCODE_DELETE);
    }

    @Override
    public void swipeRight() {
        // Only editor completions can be picked by swipe.
        if (completionsMode) {
            pickFirstCompletion();
        }
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Key preview is shown only for character keys and only when the setting allows it; function
     * keys, space and Enter never show one.
     */
    @Override
    public void onPress(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_SHIFT || primaryCode == Keyboard.KEYCODE_MODE_CHANGE || primaryCode == -11 || primaryCode == -12 ||
                primaryCode == -14 || primaryCode == -17 || primaryCode == -15 || primaryCode == 10 ||
                primaryCode == ' ' || primaryCode == -100 || primaryCode == -200 || primaryCode == -16) {
            keyboardView.setPreviewEnabled(false);
        } else {
            try {
                if (keyPreviewEnabled) {
                    keyboardView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Preview is turned off on every release, so it only shows while a key is held.
     */
    @Override
    public void onRelease(int primaryCode) {
        keyboardView
                .setPreviewEnabled(false);
    }

    /**
     * Handles hardware keys. Back first lets the keyboard view close its popups, Enter is left to
     * the editor, Delete shortens a composing word, and other keys are translated to text when
     * prediction is on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press closes an open key popup instead of the keyboard.
            if (event.getRepeatCount() == 0 && keyboardView != null && keyboardView.handleBack()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Returning false leaves the hardware Enter key to the app.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            // While a non-email word is being composed, Delete shortens that word rather than the
            // editor's text.
            if (composing.length() > 0 && !emailField) {
                showPredictions();
                onKey(Keyboard.KEYCODE_DELETE, null);
                return true;
            }
            // With no composing word the row is hidden and the key goes to the default handling.
            hidePredictions();
        } else {
            // Alt+Space types the word "android"
            if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                    sendKeyCode(KeyEvent.KEYCODE_A);
                    sendKeyCode(KeyEvent.KEYCODE_N);
                    sendKeyCode(KeyEvent.KEYCODE_D);
                    sendKeyCode(KeyEvent.KEYCODE_R);
                    sendKeyCode(KeyEvent.KEYCODE_O);
                    sendKeyCode(KeyEvent.KEYCODE_I);
                    sendKeyCode(KeyEvent.KEYCODE_D);
                    return true;
                }
            }
            // Without prediction, character keys reach the default handling unchanged.
            if (predictionOn && handleKeyEventAsText(keyCode, event)) {
                return true;
            }
        }
        // Keys not used above get the framework's default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A long press is handled exactly like a key down.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0 && keyboardView != null && keyboardView.handleBack()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (composing.length() > 0 && !emailField) {
                showPredictions();
                onKey(Keyboard.KEYCODE_DELETE, null);
                return true;
            }
            hidePredictions();
        } else {
            // Alt+Space types the word "android"
            if (keyCode == KeyEvent.KEYCODE_SPACE && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                    sendKeyCode(KeyEvent.KEYCODE_A);
                    sendKeyCode(KeyEvent.KEYCODE_N);
                    sendKeyCode(KeyEvent.KEYCODE_D);
                    sendKeyCode(KeyEvent.KEYCODE_R);
                    sendKeyCode(KeyEvent.KEYCODE_O);
                    sendKeyCode(KeyEvent.KEYCODE_I);
                    sendKeyCode(KeyEvent.KEYCODE_D);
                    return true;
                }
            }
            if (predictionOn && handleKeyEventAsText(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Modifier releases are tracked only when prediction is on, matching the key-down path that
     * reads metaState.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (predictionOn) {
            metaState = MetaKeyKeyListener.handleKeyUp(metaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Commits a string such as a domain suffix: the composing word goes first and the text after
     * it, then English shift is refreshed.
     */
    @Override
    public void onText(CharSequence text) {
        if (vibrateEnabled) {
            vibrate();
        }
        if (soundEnabled) {
            playKeySound(1);
        }
        // With no editor connection nothing is committed.
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }

        // The batch edit makes the word and the text reach the editor as a single change.
        ic.beginBatchEdit();
        commitComposingWord(ic);
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftState(getCurrentInputEditorInfo());
    }


    /**
     * When the cursor moves away from the end of the composing span, the word being built is
     * dropped: composing is emptied and the editor's text is kept as it is. For example, composing
     * "hel" spans 0 to 3, and a tap at position 1 gives newSelStart 1, not 3, so the word stays as
     * "hel" in the editor.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        try {
            // Nothing happens unless prediction or auto-complete is on.
            if (predictionOn || autoCompleteEnabled) {
                if (composing.length() > 0 && (newSelStart != candidatesEnd
                        || newSelEnd != candidatesEnd)) {
                    if (!emailField) {
                        showPredictions();
                        // composing is emptied before updateCompletionList, which therefore hides
                        // the row.
                        composing.setLength(0);
                        updateCompletionList();
                        InputConnection ic = getCurrentInputConnection();
                        if (ic != null) {
                            // finishComposingText keeps the text in the editor and only removes
                            // its composing span.
                            ic.finishComposingText();
                        }
                    } else {
                        hidePredictions();
                    }
                } else if (composing.length() == 0) {
                    // With no word being composed the row stays hidden.
                    hidePredictions();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
