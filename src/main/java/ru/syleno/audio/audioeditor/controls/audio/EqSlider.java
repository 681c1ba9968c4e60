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
 * Vertical slider of one equalizer band, values -60..60 with 0 in the middle (the screen reads
 * a value as value * 0.2 dB). A touch moves it and reports the value to the listener.
 */
public class EqSlider extends View {

    static final int MIN = -60;

    static final int MAX = 60;

    private int value;

    private SeekBarListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EqSlider(Context context) {
        this(context, null);
    }

    public EqSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangeListener(SeekBarListener l) {
        listener = l;
    }

    /** Moves the slider to this value (kept within -60..60), without telling the listener. */
    public void setValue(int newValue) {
        value = Math.max(MIN, Math.min(MAX, newValue));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0)
            return false;
        float part = 1f - Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        int newValue = MIN + Math.round(part * (MAX - MIN));
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (listener != null)
                listener.onValueChanged(value);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        paint.setColor(Color.argb(255, 90, 90, 90));
        paint.setStrokeWidth(Math.max(2f, getWidth() / 8f));
        canvas.drawLine(x, 0, x, getHeight(), paint);
        float y = getHeight() * (1f - (value - MIN) / (float) (MAX - MIN));
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        canvas.drawRect(0, y - getWidth() / 6f, getWidth(), y + getWidth() / 6f, paint);
    }
}
