/*
 * Draws a grey track across the middle and a round thumb, shifted from the centre by the
 * accumulated drag distance and clamped to half the width. Touch down records the finger's x. Each
 * move then reports the whole-pixel change since the last report, and release or cancel sets the
 * offset back to zero. All three setters store into the same field, so only the last listener set
 * is kept.
 */
package ru.syleno.audio.audioeditor.controls.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

/**
 * Jog slider: while the thumb is dragged, each move reports how many pixels it went (negative to
 * the left) to the {@link SeekBarListener}; on release the thumb springs back to the middle.
 */
public class PositionSliderHorizontal extends View {

    private SeekBarListener listener;

    /**
     * X of the last reported position. It advances only by whole pixels, so the fractional part
     * carries into the next move.
     */
    private float lastX;

    /**
     * Sum of the reported moves since touch down, used only to place the thumb.
     */
    private float offset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PositionSliderHorizontal(Context context) {
        this(context, null);
    }

    public PositionSliderHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SeekBarListener l) {
        listener = l;
    }

    public void setOnPositionChangeListener(SeekBarListener l) {
        listener = l;
    }

    public void setOnSeekListener(SeekBarListener l) {
        listener = l;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so that the thumb colour follows the enabled state.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Rounding lets sub-pixel motion build up. With lastX at 10.0, a finger at 10.4
                // reports nothing; at 10.6 it reports 1, and lastX becomes 11.0.
                int moved = Math.round(event.getX() - lastX);
                if (moved != 0) {
                    lastX += moved;
                    offset += moved;
                    invalidate();
                    if (listener != null)
                        listener.onValueChanged(moved);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.argb(255, 90, 90, 90));
        paint.setStrokeWidth(Math.max(2f, getHeight() / 8f));
        canvas.drawLine(0, y, getWidth(), y, paint);
        float half = getWidth() / 2f;
        // For a width of 200, an offset of 30 puts the thumb at x 130, while an offset of 500
        // stops it at the edge, 200.
        float x = half + Math.max(-half, Math.min(half, offset));
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        canvas.drawCircle(x, y, getHeight() / 3f, paint);
    }
}
