/*
 * Draws one line of text at the bottom left: the mixer's cursor as a timecode, with the loading
 * percentage added while progress is under 100. setProgress and setLevel store a value and ask for
 * a redraw. onDraw reads the cursor from the mixer on every draw, so the header shows a new cursor
 * only after it is invalidated.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;

/** Time of the mixer's cursor over the channel lanes, and the loading progress while below 100. */
final class MixerHeader extends View {

    private final VisualMixer mixer;

    /**
     * 100 means loading is finished, so no percentage is shown until setProgress lowers it.
     */
    private int progress = 100;

    private int level;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MixerHeader(VisualMixer mixer, Context context) {
        super(context);
        this.mixer = mixer;
        paint.setColor(Color.LTGRAY);
        // 12 times the display density, so the text is about 12 dp tall on any screen.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.BLACK);
    }

    void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The sample rate is fixed at 44100 here; for example, a cursor of 88200 samples reads as
        // two seconds.
        String text = Timecode.fromSamples(mixer.getCursor(), 44100).toString();
        if (progress < 100)
            text = text + "  " + progress + "%";
        // The baseline sits one descent above the bottom edge, so letters that hang below the line
        // stay inside the view.
        canvas.drawText(text, 4, getHeight() - paint.descent(), paint);
    }
}
