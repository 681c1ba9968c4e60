/*
 * Stacks a title and three label-and-slider pairs vertically, and keeps the band's frequency, gain
 * and Q in fields. Each slider callback converts its integer position into its field, rewrites all
 * three labels and then forwards the raw position to its listener. refresh works the other way: it
 * sets the slider positions from the fields while the refreshing flag is up, so the callbacks
 * return early. The setters only store values, so refresh must be called afterwards to show them.
 */
package ru.syleno.audio.audioeditor.controls.audio;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

/**
 * One band of the parametric equalizer: a title and sliders for frequency (20 Hz..20 kHz, log
 * scale), gain (tenths of a dB, -12..12 dB) and Q (tenths, 0.1..10). Moving a slider updates the
 * band's value, then tells that slider's listener; the setters change the values, refresh shows them.
 */
public class ParametricEqBandPanel extends LinearLayout {

    /**
     * The frequency slider's resolution: positions 0 to 1000 span three decades, so each step
     * multiplies the frequency by 1000^(1/1000), which is about 0.7%.
     */
    static final int FREQUENCY_STEPS = 1000;

    public float frequency = 1000f;

    private float gain;

    /**
     * Default 10; the Q slider's positions 1 to 100 are stored directly, so they show as 0.1 to
     * 10.
     */
    private float q = 10f;

    private final TextView title;

    private final TextView frequencyText;

    private final TextView gainText;

    private final TextView qText;

    private final SeekBarHorizontal frequencyBar;

    private final SeekBarHorizontal gainBar;

    private final SeekBarHorizontal qBar;

    private SeekBarListener frequencyListener;

    private SeekBarListener gainListener;

    private SeekBarListener qListener;

    private LanguageManager localizer;

    /**
     * Raised while refresh moves the sliders, so their change callbacks neither overwrite the
     * fields nor reach the listeners.
     */
    private boolean refreshing;

    public ParametricEqBandPanel(Context context) {
        this(context, null);
    }

    public ParametricEqBandPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = addText(context);
        frequencyText = addText(context);
        frequencyBar = addBar(context, 0, FREQUENCY_STEPS);
        gainText = addText(context);
        gainBar = addBar(context, -120, 120);
        qText = addText(context);
        qBar = addBar(context, 1, 100);
        frequencyBar.setOnValueChangeListener(value -> {
            if (refreshing)
                return;
            // Log mapping: position 0 gives 20 Hz, 500 gives 20 times 1000^0.5, about 632 Hz, and
            // 1000 gives 20 kHz.
            frequency = (float) (20.0 * Math.pow(1000.0, value / (double) FREQUENCY_STEPS));
            showTexts();
            if (frequencyListener != null)
                frequencyListener.onValueChanged(value);
        });
        gainBar.setOnValueChangeListener(value -> {
            if (refreshing)
                return;
            // The position is in tenths of a dB, so 35 becomes 3.5 dB.
            gain = value / 10f;
            showTexts();
            if (gainListener != null)
                gainListener.onValueChanged(value);
        });
        qBar.setOnValueChangeListener(value -> {
            if (refreshing)
                return;
            // Q keeps the raw position, so the field stays in tenths.
            q = value;
            showTexts();
            if (qListener != null)
                qListener.onValueChanged(value);
        });
        // This first refresh places the sliders at the defaults (1000 Hz, 0 dB, Q 1.0) and fills
        // in the labels.
        refresh();
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    private SeekBarHorizontal addBar(Context context, int min, int max) {
        SeekBarHorizontal bar = new SeekBarHorizontal(context);
        bar.setMinValue(min);
        bar.setMaxValue(max);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private void showTexts() {
        frequencyText.setText(String.format(Locale.US, "%.0f Hz", frequency));
        gainText.setText(String.format(Locale.US, "%.1f dB", gain));
        // q is held in tenths, so it is divided by 10 for display.
        qText.setText(String.format(Locale.US, "Q %.1f", q / 10f));
    }

    /** Shows the current values on the sliders, without telling the listeners. */
    public void refresh() {
        refreshing = true;
        // Inverse of the log mapping. The frequency is floored at 20 Hz so the log is never
        // negative. For example, 1000 Hz gives log(50)/log(1000) times 1000, which rounds to 566.
        frequencyBar.setValue((int) Math.round(Math.log(Math.max(20f, frequency) / 20.0) / Math.log(1000.0) * FREQUENCY_STEPS));
        // Gain goes back into tenths, so 3.5 dB becomes position 35.
        gainBar.setValue(Math.round(gain * 10f));
        qBar.setValue(Math.round(q));
        refreshing = false;
        showTexts();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLocalizer(LanguageManager localizer) {
        this.localizer = localizer;
    }

    /**
     * Only stores the value; the slider and label change on the next refresh. The same holds for
     * setGain and setQ.
     */
    public void setFrequency(float value) {
        frequency = value;
    }

    public void setGain(float value) {
        gain = value;
    }

    public float getGain() {
        return gain;
    }

    /** Q in tenths: 10 is Q 1.0. */
    public void setQ(float value) {
        q = value;
    }

    public float getQ() {
        return q;
    }

    public void setFrequencyListener(SeekBarListener l) {
        frequencyListener = l;
    }

    public void setGainListener(SeekBarListener l) {
        gainListener = l;
    }

    public void setQListener(SeekBarListener l) {
        qListener = l;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Android does not pass enabled state down to child views, so each slider is set
        // explicitly.
        super.setEnabled(enabled);
        frequencyBar.setEnabled(enabled);
        gainBar.setEnabled(enabled);
        qBar.setEnabled(enabled);
    }
}
