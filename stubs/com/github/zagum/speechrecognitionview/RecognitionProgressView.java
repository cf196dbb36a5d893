/*
 * A small replacement, written for this project, for the view of the speech-recognition progress
 * view library (com.github.zagum:speechrecognitionview), which Maven Central does not serve. It
 * holds only what the keyboard service calls.
 */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * One rounded bar per colour, centred in the view. While playing, the bars wave by the idle
 * amplitude and rise with the speech level from onRmsChanged; after the end of speech the dots
 * circle on the rotation radius until results or an error end the animation. When not playing the
 * bars stand still at the idle amplitude. Every recognizer callback is passed on to the listener
 * set with setRecognitionListener.
 */
public class RecognitionProgressView extends View implements RecognitionListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    private RecognitionListener listener;
    private int[] colors = {Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY, Color.GRAY};
    private float[] maxHeights = new float[0];
    private float radius, spacing, idleAmplitude, rotationRadius;
    private boolean playing, rotating;
    private float level, targetLevel;

    public RecognitionProgressView(Context context) {
        this(context, null);
    }

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        radius = 5 * density;
        spacing = 6 * density;
        idleAmplitude = 3 * density;
        rotationRadius = 12 * density;
    }

    /** Makes this view the recognizer's listener, replacing any listener it had. */
    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    /** The listener every callback is passed on to; null stops passing them on. */
    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    /** One bar per colour. */
    public void setColors(int[] colors) {
        this.colors = colors.clone();
        refresh();
    }

    /** The height each bar reaches at full speech level; the last value serves any extra bars. */
    public void setBarMaxHeightsInDp(int[] heights) {
        maxHeights = new float[heights.length];
        for (int i = 0; i < heights.length; i++) {
            maxHeights[i] = heights[i] * density;
        }
        refresh();
    }

    public void setCircleRadiusInDp(int radius) {
        this.radius = radius * density;
        refresh();
    }

    public void setSpacingInDp(int spacing) {
        this.spacing = spacing * density;
        refresh();
    }

    public void setIdleStateAmplitudeInDp(int amplitude) {
        idleAmplitude = amplitude * density;
        refresh();
    }

    public void setRotationRadiusInDp(int radius) {
        rotationRadius = radius * density;
        refresh();
    }

    /** Starts the animation from the quiet state; it redraws every frame until stop(). */
    public void play() {
        playing = true;
        rotating = false;
        level = targetLevel = 0;
        invalidate();
    }

    /** Ends the animation and leaves the bars still. */
    public void stop() {
        playing = false;
        rotating = false;
        level = targetLevel = 0;
        invalidate();
    }

    private void refresh() {
        requestLayout();
        invalidate();
    }

    private float maxHeight(int i) {
        return maxHeights.length == 0 ? 2 * radius : maxHeights[Math.min(i, maxHeights.length - 1)];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = 2 * (rotationRadius + radius);
        float width = Math.max(colors.length * (2 * radius + spacing) - spacing, rotation);
        float height = rotation;
        for (int i = 0; i < colors.length; i++) {
            height = Math.max(height, maxHeight(i));
        }
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = colors.length;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        level += (targetLevel - level) * 0.3f;
        float left = cx - (n * (2 * radius + spacing) - spacing) / 2f;
        for (int i = 0; i < n; i++) {
            paint.setColor(colors[i]);
            if (playing && rotating) {
                double angle = now * 2 * Math.PI / 1200 + 2 * Math.PI * i / n;
                canvas.drawCircle(cx + rotationRadius * (float) Math.cos(angle),
                        cy + rotationRadius * (float) Math.sin(angle), radius, paint);
                continue;
            }
            float extra = idleAmplitude;
            if (playing) {
                float wave = idleAmplitude * (0.5f + 0.5f * (float) Math.sin(now / 150.0 + i));
                extra = Math.max(wave, level * Math.max(0, maxHeight(i) - 2 * radius));
            }
            float x = left + i * (2 * radius + spacing), h = 2 * radius + extra;
            bar.set(x, cy - h / 2, x + 2 * radius, cy + h / 2);
            canvas.drawRoundRect(bar, radius, radius, paint);
        }
        if (playing) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (listener != null) listener.onReadyForSpeech(params);
    }

    @Override
    public void onBeginningOfSpeech() {
        rotating = false;
        if (listener != null) listener.onBeginningOfSpeech();
    }

    /** Maps the usual range of about -2 to 10 dB onto the bar heights. */
    @Override
    public void onRmsChanged(float rmsdB) {
        targetLevel = Math.max(0f, Math.min(1f, (rmsdB + 2f) / 12f));
        if (listener != null) listener.onRmsChanged(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        if (listener != null) listener.onBufferReceived(buffer);
    }

    @Override
    public void onEndOfSpeech() {
        rotating = true;
        targetLevel = 0;
        if (listener != null) listener.onEndOfSpeech();
    }

    /** Ends the animation, since the session is over, then passes the error on. */
    @Override
    public void onError(int error) {
        stop();
        if (listener != null) listener.onError(error);
    }

    /** Ends the animation, since the session is over, then passes the results on. */
    @Override
    public void onResults(Bundle results) {
        stop();
        if (listener != null) listener.onResults(results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        if (listener != null) listener.onPartialResults(partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        if (listener != null) listener.onEvent(eventType, params);
    }

    @Override
    public void onSegmentResults(Bundle segmentResults) {
        if (listener != null) listener.onSegmentResults(segmentResults);
    }

    @Override
    public void onEndOfSegmentedSession() {
        if (listener != null) listener.onEndOfSegmentedSession();
    }

    @Override
    public void onLanguageDetection(Bundle results) {
        if (listener != null) listener.onLanguageDetection(results);
    }
}
