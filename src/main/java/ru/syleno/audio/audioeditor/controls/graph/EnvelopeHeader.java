/*
 * A narrow black column, at least 30 dp wide, that draws grey grid labels at the y positions its
 * track supplies. Each label's baseline sits one text size below its y. In DECIBELS mode the
 * values are rounded to whole numbers; otherwise they print as floats. setGridPoints redraws at
 * once, while setUnitType takes effect on the next draw.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Column left of a track showing the amplitude grid labels its track drew: gridPoints[0] holds the
 * values, gridPoints[1] their y positions.
 */
final class EnvelopeHeader extends View {

    private float[][] gridPoints;

    private int unitType = EditUnit.SAMPLES;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    EnvelopeHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(30 * density));
        paint.setColor(Color.argb(255, 90, 90, 90));
        paint.setTextSize(10 * density);
        setBackgroundColor(Color.BLACK);
    }

    void setGridPoints(float[][] points) {
        gridPoints = points;
        invalidate();
    }

    void setUnitType(int type) {
        unitType = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width keeps the 30 dp minimum unless the parent imposes a size; height takes the size
        // the parent offers.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gridPoints == null)
            return;
        // Stops at the end of the shorter array, so mismatched lengths do not overrun.
        for (int i = 0; i < gridPoints[0].length && i < gridPoints[1].length; i++) {
            float value = gridPoints[0][i];
            // An entry after the first whose y is exactly 0 is skipped; the first entry is drawn
            // even at y 0.
            if (i > 0 && gridPoints[1][i] == 0)
                continue;
            String text = unitType == EditUnit.DECIBELS ? Integer.toString(Math.round(value)) : Float.toString(value);
            canvas.drawText(text, 2, gridPoints[1][i] + paint.getTextSize(), paint);
        }
    }
}
