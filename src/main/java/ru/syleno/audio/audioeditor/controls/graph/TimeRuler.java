/*
 * Draws ticks with timecode labels across the width. Each label is the sample position under its
 * tick, taken from the editor's scroll position and scale at draw time. It is converted with the
 * first track's sample rate, or 44100 when there is no first track.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;

/** Time scale over the tracks: a labelled tick every 100 dp, from the editor's scroll position. */
final class TimeRuler extends View {

    private final PeakEditor editor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float density;

    TimeRuler(Context context, PeakEditor editor) {
        super(context);
        this.editor = editor;
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.argb(255, 90, 90, 90));
        paint.setTextSize(10 * density);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fallback rate used while the editor has no tracks or its first track has nothing loaded.
        int sampleRate = 44100;
        if (editor.tracks.size() > 0 && editor.tracks.get(0).track != null)
            sampleRate = editor.tracks.get(0).track.getSampleRate();
        float step = 100 * density;
        for (float x = 0; x < getWidth(); x += step) {
            // Example: scroll 10000, scale 100 and density 2 give a step of 200 px, so the tick at
            // x = 200 is labelled with sample 10000 + 20000 = 30000.
            long samples = editor.getScrollPosition() + Math.round(x * editor.getScale());
            // The tick fills the lower half of the ruler, and the label's baseline sits at the
            // middle, 2 px right of its tick.
            canvas.drawLine(x, getHeight() / 2f, x, getHeight(), paint);
            canvas.drawText(Timecode.fromSamples(samples, sampleRate).toString(), x + 2, getHeight() / 2f, paint);
        }
    }
}
