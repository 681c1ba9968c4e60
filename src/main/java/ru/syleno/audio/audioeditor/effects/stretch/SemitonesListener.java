/*
 * Handles moves of the semitone slider. It shows and stores the semitone count as text, marks
 * semitones as the change source and moves the ratio slider to the matching hundredths value.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class SemitonesListener implements SeekBarListener {
    private PitchShifter pitchShifter;

    SemitonesListener(PitchShifter pitchShifter) {
        this.pitchShifter = pitchShifter;
    }

    @Override
    public final void onValueChanged(int i) {
        // The argument is ignored; the value is read from the slider itself.
        int semitones = this.pitchShifter.semitonesBar.getValue();
        String text = Integer.toString(semitones);
        this.pitchShifter.semitonesValue.setText(text);
        this.pitchShifter.parameters.put(PitchShifter.KEY_SEMITONES, text);
        this.pitchShifter.changeSource = ChangeSource.SEMITONES;
        // Keep the ratio slider in sync with the semitone value
        if (semitones > 0) {
            // Each upward step is 100/12 hundredths: 6 gives 150 (1.50) and 12 gives 200 (2.00),
            // the ratio slider's maximum.
            int round = Math.round(semitones * 8.333333f + 100.0f);
            this.pitchShifter.ratioBar.setValue(round);
            this.pitchShifter.ratioValue.setText(String.format(Locale.US, "%.2f", Float.valueOf(round / 100.0f)));
            return;
        }
        if (semitones < 0) {
            // Each downward step is 50/12 hundredths: -6 gives 75 (0.75) and -12 gives 50 (0.50),
            // the ratio slider's minimum; RatioListener maps these back to the same counts.
            int round = Math.round(100.0f - Math.abs(semitones) * 4.1666665f);
            this.pitchShifter.ratioBar.setValue(round);
            this.pitchShifter.ratioValue.setText(String.format(Locale.US, "%.2f", Float.valueOf(round / 100.0f)));
            return;
        }
        if (semitones == 0) {
            this.pitchShifter.ratioBar.setValue(100);
            this.pitchShifter.ratioValue.setText("1.00");
        }
    }
}
