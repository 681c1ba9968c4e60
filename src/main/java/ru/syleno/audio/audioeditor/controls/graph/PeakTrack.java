/*
 * Draws one channel of the track as vertical lines, one per pixel column. For each column it reads
 * the samples starting at that column's position, divides each by the full scale of the sample
 * width and multiplies it by the dB gain. It then maps the smallest and largest result around the
 * vertical middle. Drawing stops at the first column that starts past the track's length, and
 * nothing is drawn while no track is set.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Waveform of one channel: for each pixel column the lowest and highest sample of the samples it
 * covers (at most the first 256 of them are read), raised or lowered by the level in dB.
 */
final class PeakTrack extends GraphView {

    /**
     * Cap on the samples read per column, so a zoomed-out view reads at most 256 per pixel however
     * large the scale is.
     */
    static final int MAX_READ = 256;

    private int level;

    private final Paint peakPaint = new Paint();

    PeakTrack(Context context) {
        super(context);
        peakPaint.setColor(Color.argb(255, 0, 255, 0));
        peakPaint.setStrokeWidth(1);
    }

    void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    public int getGridCount() {
        return TwoStateMode.SECOND;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (track == null)
            return;
        long length = track.getLength();
        long scale = Math.max(1, getScale());
        // Turns dB into an amplitude factor: 0 gives 1, 6 gives about 2.0, and -20 gives 0.1.
        float gain = (float) Math.pow(10.0, level / 20.0);
        float middle = getHeight() / 2f;
        for (int x = 0; x < getWidth(); x++) {
            // Example: position 1000 and scale 50 put column x = 3 at sample 1150.
            long start = getPosition() + x * scale;
            if (start >= length)
                break;
            // The end is inclusive. Scale 50 reads 50 samples (1150..1199), scale 1000 reads only
            // the first 256, and the range is cut at the track's last sample.
            long end = Math.min(length - 1, start + Math.min(scale, MAX_READ) - 1);
            AudioBuffer buffer = track.read(new TimeRange(start, end));
            // Full scale of a signed sample, for example 32768 for 16 bits, so sample values fall
            // within -1..1 before the gain is applied.
            float full = (float) (1L << (buffer.getBitsPerSample() - 1));
            // Starting min and max at 0 means every column's line reaches the middle, and a silent
            // column is drawn as a one-pixel dot.
            float min = 0;
            float max = 0;
            for (int i = 0; i < buffer.getLength(); i++) {
                float value = buffer.getSample(trackIndex, i) / full * gain;
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
            // y = middle - value * middle puts +1 at the top and -1 at the bottom. The +1 on the
            // lower end gives the line at least one pixel when min equals max.
            canvas.drawLine(x, middle - max * middle, x, middle - min * middle + 1, peakPaint);
        }
    }
}
