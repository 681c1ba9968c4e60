/*
 * Maps values to x positions between margins one radius wide, and back again, so the thumbs never
 * clip at the edges. The setters store a value and redraw without checking order or range and
 * without notifying anyone; only touches clamp the values and report them. onTouchEvent picks a
 * thumb on ACTION_DOWN and keeps moving that thumb through the moves and the up event that follow.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider with two thumbs choosing a range low..high within min..max. A touch moves the nearer
 * thumb; each change made by a touch is reported to the {@link RangeChangeListener}.
 */
public class DoubleSeekBar extends View {

    private RangeChangeListener listener;

    private int min = 0;

    private int max = 100;

    private int low = 0;

    private int high = 100;

    /**
     * Chosen on the down event; the move and up events reuse it.
     */
    private boolean movingLow;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Thumb radius, 8 dp in pixels. It also sets the side margins, the line width (half the
     * radius) and the minimum height (three radii).
     */
    private final float radius;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.argb(255, 90, 90, 90));
        trackPaint.setStrokeWidth(radius / 2);
        rangePaint.setColor(Color.argb(255, 35, 107, 125));
        rangePaint.setStrokeWidth(radius / 2);
        setMinimumHeight(Math.round(radius * 3));
    }

    public void setOnRangeChangeListener(RangeChangeListener l) {
        listener = l;
    }

    public void setMinValue(int value) {
        min = value;
        invalidate();
    }

    public void setMaxValue(int value) {
        max = value;
        invalidate();
    }

    public void setLowValue(int value) {
        low = value;
        invalidate();
    }

    public void setHighValue(int value) {
        high = value;
        invalidate();
    }

    private float toX(int value) {
        float width = getWidth() - 2 * radius;
        // Example: width 216 and radius 8 leave 200 px; with min 0 and max 100, the value 25 maps
        // to 8 + 50 = 58. When max is not above min, every value sits at the left margin.
        return radius + (max > min ? width * (value - min) / (max - min) : 0);
    }

    private int toValue(float x) {
        float width = getWidth() - 2 * radius;
        // Before layout the width is 0, so there is no track to measure against and min is
        // returned.
        if (width <= 0)
            return min;
        // x is clamped, so touches beyond either end give min or max. Example: x = 108 on a width
        // of 216 gives 0.5, which is 50.
        float part = Math.max(0f, Math.min(1f, (x - radius) / width));
        return min + Math.round(part * (max - min));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        int value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, and a tie goes to low. When the thumbs overlap, a
                // touch at or left of them takes low and a touch to the right takes high, so the
                // thumbs can be pulled apart.
                movingLow = low == high ? value <= low
                        : Math.abs(value - low) <= Math.abs(value - high);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Other actions, such as a cancel, are consumed without changing the range.
                return true;
        }
        // Clamping keeps low at or below high, so the thumbs can meet but never cross.
        if (movingLow)
            low = Math.min(value, high);
        else
            high = Math.max(value, low);
        invalidate();
        if (listener != null)
            listener.onRangeChanged(low, high);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(radius, y, getWidth() - radius, y, trackPaint);
        canvas.drawLine(toX(low), y, toX(high), y, rangePaint);
        // rangePaint is reused for the thumbs and restored afterwards, so the next draw's range
        // line keeps its teal color.
        rangePaint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        canvas.drawCircle(toX(low), y, radius, rangePaint);
        canvas.drawCircle(toX(high), y, radius, rangePaint);
        rangePaint.setColor(Color.argb(255, 35, 107, 125));
    }
}
