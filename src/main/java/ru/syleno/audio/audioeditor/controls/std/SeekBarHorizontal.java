/*
 * Wraps a platform SeekBar whose progress 0..(max-min)/step maps to value = min + progress * step.
 * The value changes only inside onProgressChanged, which also reports it. setValue just moves the
 * bar and relies on that callback. The min, max and step setters clamp the stored value and call
 * layoutBar to rebuild the bar's range and position.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Slider over the values min..max in steps of step. Every change of the value, by the user or by
 * setValue, is reported to the {@link SeekBarListener}. The setters under several names are one
 * member each.
 */
public class SeekBarHorizontal extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar bar;

    private SeekBarListener listener;

    private int min = 0;

    private int max = 100;

    private int step = 1;

    /**
     * Written only by the min/max clamps and by onProgressChanged, so it always matches a step of
     * the bar once the bar has moved.
     */
    private int value = 0;

    public SeekBarHorizontal(Context context) {
        this(context, null);
    }

    public SeekBarHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new SeekBar(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnSeekBarChangeListener(this);
        layoutBar();
    }

    private void layoutBar() {
        // The listener is detached while the maximum changes, so a progress clamped by a smaller
        // maximum does not report a value. The setProgress that follows runs with the listener
        // attached and reports only if the value changes.
        bar.setOnSeekBarChangeListener(null);
        // Integer division drops a partial last step: min 0, max 10, step 3 gives a bar maximum of
        // 3, so the top value is 9. Math.max keeps the bar's maximum at 0 when max is below min.
        bar.setMax(Math.max(0, (max - min) / step));
        bar.setOnSeekBarChangeListener(this);
        bar.setProgress((value - min) / step);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int newValue = min + progress * step;
        // Skips a repeated value, so moving within the same step or re-laying out the bar does not
        // report twice.
        if (newValue == value)
            return;
        value = newValue;
        if (listener != null)
            listener.onValueChanged(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        bar.setEnabled(enabled);
    }

    public int getValue() {
        return value;
    }

    public int getProgress() {
        return getValue();
    }

    /** Sets the value, kept within min..max. */
    public void setValue(int newValue) {
        // With min 0, max 100 and step 5, setValue(37) sets progress 7, and the callback stores
        // and reports 35. Setting the progress the bar already has gives no callback, so nothing
        // is reported.
        newValue = Math.max(min, Math.min(max, newValue));
        bar.setProgress((newValue - min) / step);
    }

    public void setProgress(int newValue) {
        setValue(newValue);
    }

    public void setMinValue(int newMin) {
        // A value sitting at the old minimum follows the new one: with value 0, setMinValue(10)
        // makes it 10.
        if (value == min)
            value = newMin;
        min = newMin;
        value = Math.max(min, Math.min(max, value));
        layoutBar();
    }

    public void setMin(int newMin) {
        setMinValue(newMin);
    }

    public void setMaxValue(int newMax) {
        max = newMax;
        value = Math.max(min, Math.min(max, value));
        layoutBar();
    }

    public void setMax(int newMax) {
        setMaxValue(newMax);
    }

    public void setStep(int newStep) {
        // A step of zero or below is ignored, which keeps the divisions in layoutBar and setValue
        // away from zero.
        if (newStep > 0)
            step = newStep;
        layoutBar();
    }

    public void setStepValue(int newStep) {
        setStep(newStep);
    }

    public void setStepCount(int newStep) {
        setStep(newStep);
    }

    public void setListener(SeekBarListener l) {
        listener = l;
    }

    public void setOnValueChangeListener(SeekBarListener l) {
        listener = l;
    }

    public void setOnValueChangedListener(SeekBarListener l) {
        listener = l;
    }

    public void setSeekBarListener(SeekBarListener l) {
        listener = l;
    }

    public void setSeekListener(SeekBarListener l) {
        listener = l;
    }
}
