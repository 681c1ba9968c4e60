/*
 * Holds one plotted series: its values, amplitude, label and two paints built from one colour. The
 * line paint is an anti-aliased stroke, and the fill paint is a copy of it that keeps the RGB with
 * a third of the alpha, so 255 becomes 85.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.graphics.Color;
import android.graphics.Paint;

final class Curve {
    public float[] values;
    public float amplitude;
    public Paint linePaint;
    public Paint fillPaint;
    public String label;
    private int color;

    public Curve(float[] values, float amplitude, int color, String label) {
        this.values = values;
        this.amplitude = amplitude;
        this.label=label;
        this.color = color;
        int fillColor = Color.argb(Color.alpha(color) / 3, Color.red(color),
                Color.green(color), Color.blue(color));

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(color);
        linePaint.setAntiAlias(true);
        fillPaint = new Paint(linePaint);
        fillPaint.setColor(fillColor);
    }
}
