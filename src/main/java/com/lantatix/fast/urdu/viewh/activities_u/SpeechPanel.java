package com.lantatix.fast.urdu.viewh.activities_u;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.zagum.speechrecognitionview.RecognitionProgressView;

/**
 * The voice input panel shown over the keyboard view. From top to bottom: the language label, a
 * message line, a status line, the progress view, the mic button and a row of delete, comma,
 * space, period and enter keys. The content is built in code and coloured by the theme index
 * given at construction.
 */
public class SpeechPanel extends PopupWindow {
    /**
     * Shared by all panels and kept by the service: false while a speech session's panel is
     * open. The panel itself never changes it.
     */
    public static boolean closed = true;

    /** Panel background and text colour for themes 0 through 5; other indexes use theme 0. */
    private static final int[] BACKGROUNDS = {
            0xFFECEFF1, 0xFF263238, 0xFF1A237E, 0xFF004D40, 0xFF3E2723, 0xFF000000};
    private static final int[] FOREGROUNDS = {
            0xFF263238, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
    private static final int ERROR_COLOR = 0xFFE53935;

    /** The bars shown while listening; the service wires it to the recognizer. */
    public RecognitionProgressView progressView;

    private final View anchor;
    private final int foreground;
    private final TextView messageView;
    private final TextView statusView;
    private final ImageView micButton;
    private OnSpaceClickListener spaceListener;
    private OnPeriodClickListener periodListener;
    private OnCommaClickListener commaListener;
    private OnDeleteClickListener deleteListener;
    private OnMicClickListener micListener;
    private OnEnterClickListener enterListener;
    private OnRecognitionStateListener recognitionListener;

    public interface OnSpaceClickListener {
        void onClick(View v);
    }

    public interface OnPeriodClickListener {
        void onClick(View v);
    }

    public interface OnCommaClickListener {
        void onClick(View v);
    }

    public interface OnDeleteClickListener {
        void onClick(View v);
    }

    public interface OnMicClickListener {
        void onClick(View v);
    }

    public interface OnEnterClickListener {
        /** The enter key does nothing unless the listener overrides this. */
        default void onClick(View v) {
        }
    }

    /**
     * Hears the panel open and close. The names are the reverse of what happens: onStopped(0) is
     * called when setup() shows the panel, onStarted() when the panel is dismissed (also through
     * cancel()).
     */
    public interface OnRecognitionStateListener {
        void onStopped(int state);

        void onStarted();
    }

    /**
     * anchor is the view the panel is shown over; it must be attached to a window by the time
     * setup() is called. languageLabel is shown at the top, for example "Urdu".
     */
    public SpeechPanel(View anchor, Context context, int themeIndex, String languageLabel) {
        super(context);
        this.anchor = anchor;
        int theme = themeIndex >= 0 && themeIndex < BACKGROUNDS.length ? themeIndex : 0;
        foreground = FOREGROUNDS[theme];
        int pad = dp(context, 8);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(BACKGROUNDS[theme]);

        TextView label = line(context, 14);
        label.setText(languageLabel);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        messageView = line(context, 14);
        statusView = line(context, 16);
        content.addView(label);
        content.addView(messageView);
        content.addView(statusView);

        progressView = new RecognitionProgressView(context);
        content.addView(progressView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        micButton = new ImageView(context);
        micButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        micButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (micListener != null) {
                    micListener.onClick(v);
                }
            }
        });
        content.addView(micButton, new LinearLayout.LayoutParams(dp(context, 56), dp(context, 56)));

        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.HORIZONTAL);
        keys.addView(key(context, "\u232B", 0), keyParams(context, 1));
        keys.addView(key(context, ",", 1), keyParams(context, 1));
        keys.addView(key(context, "space", 2), keyParams(context, 3));
        keys.addView(key(context, ".", 3), keyParams(context, 1));
        keys.addView(key(context, "\u21B5", 4), keyParams(context, 1));
        content.addView(keys, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        setContentView(content);

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (recognitionListener != null) {
                    recognitionListener.onStarted();
                }
            }
        });
    }

    /**
     * Shows the panel at the bottom of the anchor's window with the size from setSize, or resizes
     * it if it is already showing, then calls onStopped(0). Does nothing while the anchor has no
     * window.
     */
    public void setup() {
        if (isShowing()) {
            update(getWidth(), getHeight());
        } else if (anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            return;
        }
        if (recognitionListener != null) {
            recognitionListener.onStopped(0);
        }
    }

    /**
     * Clears the status line and enables the mic button. The message line is kept, because the
     * service sets it before calling reset().
     */
    public void reset() {
        setStatus(false, "");
        setMicEnabled(true);
    }

    /** Stops the progress animation and dismisses the panel. */
    public void cancel() {
        progressView.stop();
        dismiss();
    }

    /** Size in pixels, or a ViewGroup.LayoutParams constant; applied at once if showing. */
    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
        if (isShowing()) {
            update(width, height);
        }
    }

    /** Shows text on the status line, in red when error is true. */
    public void setStatus(boolean error, String text) {
        statusView.setText(text);
        statusView.setTextColor(error ? ERROR_COLOR : foreground);
    }

    /** Shows text on the message line above the status, such as which language to speak. */
    public void showMessage(String text) {
        messageView.setText(text);
    }

    /** The recognizer is listening: the error colour is cleared and the mic is disabled. */
    public void showReadyState() {
        statusView.setTextColor(foreground);
        setMicEnabled(false);
    }

    /** A disabled mic button ignores taps and is drawn faded. */
    public void setMicEnabled(boolean enabled) {
        micButton.setEnabled(enabled);
        micButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setSpaceListener(OnSpaceClickListener listener) {
        spaceListener = listener;
    }

    public void setPeriodListener(OnPeriodClickListener listener) {
        periodListener = listener;
    }

    public void setCommaListener(OnCommaClickListener listener) {
        commaListener = listener;
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        deleteListener = listener;
    }

    public void setMicListener(OnMicClickListener listener) {
        micListener = listener;
    }

    public void setEnterListener(OnEnterClickListener listener) {
        enterListener = listener;
    }

    public void setRecognitionListener(OnRecognitionStateListener listener) {
        recognitionListener = listener;
    }

    private TextView line(Context context, int textSize) {
        TextView view = new TextView(context);
        view.setTextSize(textSize);
        view.setTextColor(foreground);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** A key of the bottom row; which is 0 delete, 1 comma, 2 space, 3 period, 4 enter. */
    private TextView key(Context context, String text, final int which) {
        TextView view = line(context, 18);
        view.setText(text);
        // The key face is the text colour at about 13% opacity.
        view.setBackgroundColor((foreground & 0x00FFFFFF) | 0x22000000);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (which) {
                    case 0:
                        if (deleteListener != null) deleteListener.onClick(v);
                        break;
                    case 1:
                        if (commaListener != null) commaListener.onClick(v);
                        break;
                    case 2:
                        if (spaceListener != null) spaceListener.onClick(v);
                        break;
                    case 3:
                        if (periodListener != null) periodListener.onClick(v);
                        break;
                    default:
                        if (enterListener != null) enterListener.onClick(v);
                        break;
                }
            }
        });
        return view;
    }

    private static LinearLayout.LayoutParams keyParams(Context context, float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        int margin = dp(context, 2);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
