/*
 * Draws a black background, grey grid lines at -10, -5, 0, 5 and 10 dB, and one green curve. At
 * each pixel column x, the curve's dB value is the preamp gain plus element x of each band curve.
 * A null curve adds nothing, and neither does a curve past its last element. Values map linearly
 * to height, with 0 dB at mid-height and plus or minus 15 dB at the edges.
 */
package ru.syleno.audio.audioeditor.controls.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frequency response of the parametric equalizer: the preamp gain plus the sum of the band curves
 * (dB per pixel column), on a -15..15 dB grid.
 */
public class ParametricEqView extends View {

    static final float RANGE_DB = 15f;

    /**
     * Six band slots, so setBandCurve takes bands 0 to 5. Each curve holds one dB value per pixel
     * column.
     */
    private final float[][] curves = new float[6][];

    private float preampGain;

    private final Paint gridPaint = new Paint();

    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ParametricEqView(Context context) {
        this(context, null);
    }

    public ParametricEqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.argb(255, 90, 90, 90));
        curvePaint.setColor(Color.argb(255, 0, 255, 0));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.BLACK);
    }

    public void setBandCurve(int band, float[] curve) {
        curves[band] = curve;
    }

    public void setPreampGain(float gain) {
        preampGain = gain;
    }

    private float toY(float db) {
        // For a height of 300: 0 dB sits at y 150, 15 dB at 0 and -7.5 dB at 225. Sums beyond plus
        // or minus 15 dB land outside the view.
        return getHeight() / 2f - db / RANGE_DB * getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int db = -10; db <= 10; db += 5)
            canvas.drawLine(0, toY(db), getWidth(), toY(db), gridPaint);
        Path path = new Path();
        for (int x = 0; x < getWidth(); x++) {
            float db = preampGain;
            for (float[] curve : curves) {
                if (curve != null && x < curve.length)
                    db += curve[x];
            }
            if (x == 0)
                path.moveTo(x, toY(db));
            else
                path.lineTo(x, toY(db));
        }
        canvas.drawPath(path, curvePaint);
    }
}
