/*
 * Handles moves of the ratio slider. It shows and stores the ratio, marks the ratio as the change
 * source and moves the semitone slider to match.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class RatioListener implements SeekBarListener {
    private PitchShifter pitchShifter;

    RatioListener(PitchShifter pitchShifter) {
        this.pitchShifter = pitchShifter;
    }

    @Override
    public final void onValueChanged(int i) {
        // The argument is ignored and the value is read from the slider. Locale.US keeps a dot as
        // the decimal separator, which Float.parseFloat in process can read.
        float f = this.pitchShifter.ratioBar.getValue() / 100.0f;
        String format = String.format(Locale.US, "%.2f", Float.valueOf(f));
        this.pitchShifter.ratioValue.setText(format);
        this.pitchShifter.parameters.put(PitchShifter.KEY_RATIO, format);
        this.pitchShifter.changeSource = ChangeSource.RATIO;
        // Keep the semitone slider in sync with the ratio value
        if (f > 1.0f) {
            // 1.50 gives 6 and 2.00 gives 12.
            int round = Math.round((f - 1.0f) * 12.0f);
            this.pitchShifter.semitonesBar.setValue(round);
            this.pitchShifter.semitonesValue.setText(Integer.toString(round));
            return;
        }
        if (f < 1.0f) {
            // 0.75 gives -6 and 0.50 gives -12, the inverse of SemitonesListener's downward
            // mapping.
            int round = Math.round((f - 0.5f) * 24.0f + -12.0f);
            this.pitchShifter.semitonesBar.setValue(round);
            this.pitchShifter.semitonesValue.setText(Integer.toString(round));
            return;
        }
        if (f == 1.0f) {
            this.pitchShifter.semitonesBar.setValue(0);
            this.pitchShifter.semitonesValue.setText("0");
        }
    }
}
