/*
 * Draws the mixer's two channels as bars in two stacked lanes, with a green cursor line at the
 * horizontal centre. updateValues copies offsets and gains from the mixer into starts and heights.
 * onDraw combines those copies with the live cursor and scroll position, so after the mixer's
 * values change, updateValues must run and the view must be invalidated (updateLayout) before the
 * change appears. The listener setters only store their handlers.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The mixer's two channel lanes around the cursor (middle line): each lane shows where its channel
 * starts (its offset, at scroll-position samples per pixel) and how loud it is (bar height = gain).
 */
final class MixerPanel extends View {

    private final VisualMixer mixer;

    private VolumeListener volumeListener;

    private PanListener panListener;

    private EqListener eqListener;

    private int progress = 100;

    private int level;

    /**
     * Copies of the mixer's offsets in samples, indexed by channel 0 and 1.
     */
    private final int[] starts = new int[2];

    /**
     * Copies of the gains, clamped to 0..1, used as the fraction of the lane's bar height.
     */
    private final float[] heights = new float[2];

    private final Paint lanePaint = new Paint();

    private final Paint cursorPaint = new Paint();

    MixerPanel(Context context, VisualMixer mixer) {
        super(context);
        this.mixer = mixer;
        lanePaint.setColor(Color.argb(210, 35, 107, 125));
        cursorPaint.setColor(Color.argb(255, 0, 255, 0));
        cursorPaint.setStrokeWidth(2);
        setBackgroundColor(Color.BLACK);
    }

    void setVolumeListener(VolumeListener l) {
        volumeListener = l;
    }

    void setPanListener(PanListener l) {
        panListener = l;
    }

    void setEqListener(EqListener l) {
        eqListener = l;
    }

    void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    /** Takes the gains and offsets from the mixer. */
    void updateValues() {
        for (int c = 0; c < 2; c++) {
            starts[c] = mixer.offsets[c];
            // Clamping keeps a bar inside its lane: a gain of 1.5 draws as 1 and a negative gain
            // draws as 0.
            heights[c] = Math.max(0f, Math.min(1f, mixer.gains[c]));
        }
    }

    void updateLayout() {
        invalidate();
    }

    int getFirstValue() {
        // Gain as a whole percent, for example 0.756 gives 76.
        return Math.round(heights[0] * 100);
    }

    int getSecondValue() {
        return Math.round(heights[1] * 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int laneHeight = getHeight() / 2;
        // The scroll position is read as samples per pixel and is held at 1 or more, so the
        // division below never divides by zero.
        int samplesPerPixel = Math.max(1, mixer.getScrollPosition());
        float middle = getWidth() / 2f;
        for (int c = 0; c < 2; c++) {
            // Example: width 400 gives middle 200; a start of 1000 with the cursor at 5000 and 10
            // samples per pixel gives 200 - 400 = -200. drawRect clamps that to 0, so the bar
            // begins at the left edge and always runs to the right edge.
            float startX = middle + (starts[c] - mixer.getCursor()) / (float) samplesPerPixel;
            float barHeight = laneHeight * 0.8f * heights[c];
            // Centres the bar vertically in its lane: with a lane of 100 and a gain of 0.5 the bar
            // is 40 tall, and its top is 30 below the lane's top (c * 100).
            float top = c * laneHeight + (laneHeight - barHeight) / 2f;
            canvas.drawRect(Math.max(0f, startX), top, getWidth(), top + barHeight, lanePaint);
        }
        canvas.drawLine(middle, 0, middle, getHeight(), cursorPaint);
    }
}
