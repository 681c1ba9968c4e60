/*
 * Builds the vertical widget strip for one output channel and offers setters so the channel
 * manager can wire listeners, set the text and gain, and lock the sliders. The constructor only
 * lays out the views. The two listener setters must be called afterwards before slider moves reach
 * the channel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.audio.PositionSliderHorizontal;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;

/**
 * One output channel of the channel manager: its label, a gain slider (0..200 %) and a jog
 * slider that shifts the channel in time.
 */
final class ChannelStrip extends LinearLayout {
    private final ChannelManager owner;
    private final TextView label;
    private final SeekBarHorizontal gainBar;
    private final PositionSliderHorizontal shiftSlider;

    ChannelStrip(ChannelManager owner, Context context) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
        label = new TextView(context);
        gainBar = new SeekBarHorizontal(context);
        gainBar.setMin(0);
        // The gain slider counts in percent and starts at 100.
        gainBar.setMax(200);
        gainBar.setValue(100);
        shiftSlider = new PositionSliderHorizontal(context);
        addView(label);
        addView(gainBar);
        addView(shiftSlider);
    }

    void setGainListener(ChannelGainListener listener) {
        gainBar.setOnValueChangeListener(listener);
    }

    void setSourceListener(ChannelSourceListener listener) {
        shiftSlider.setListener(listener);
    }

    void setLabel(String text) {
        label.setText(text);
    }

    String getLabel() {
        return label.getText().toString();
    }

    void restoreLabel(String text) {
        setLabel(text);
    }

    /** Gain as a factor (1.0 = 100 %). */
    void setGain(float gain) {
        // Example: 1.5 becomes 150, because the factor is rounded to a whole percent.
        gainBar.setValue(Math.round(gain * 100));
    }

    void enable() {
        gainBar.setEnabled(true);
        shiftSlider.setEnabled(true);
    }

    /**
     * Only the two sliders are locked; the label is left as it is.
     */
    void disable() {
        gainBar.setEnabled(false);
        shiftSlider.setEnabled(false);
    }
}
