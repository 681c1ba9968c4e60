/*
 * Turns the SweepingPhaserEffect mod-rate bar position into a rate, shows it with a localized
 * suffix, and records both the rate and the raw position.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class GainListener implements SeekBarListener {
    private SweepingPhaserEffect master;

    GainListener(SweepingPhaserEffect master) {
        this.master = master;
    }

    @Override
    public void onValueChanged(int progress) {
        float result = progress;
        // The mapping is piecewise: 1..15 stay as they are, 0..-8 give 0.9 + p/10 (0 gives 0.9, -8
        // gives 0.1), -9 gives 0.01, and anything else is divided by ten (20 gives 2.0).
        if ((progress > 0) && (progress <= 15)) {
            // values from 1 to 15 are used as they are
        } else if ((progress <= 0) && (progress >= -8)) {
            result = 0.9f + result / 10.0f;
        } else if (progress == -9){
            result = 0.01f;
        } else {
            result /= 10.0f;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale is, so 0.9 is always
        // written as "0.90".
        String valueString = String.format(Locale.US, "%.2f", result);
        master.modRateValueView.setText(valueString + " " +  master.resources.getString2(LanguageManager.KEY_TITLE));
        master.extraParams.put(SweepingPhaserEffect.modRateKey, valueString);
        // extraParams receives the formatted rate and savedParams the raw progress, so a saved -8
        // can restore the bar position exactly.
        master.savedParams.put(SweepingPhaserEffect.modRateKey, Integer.toString(progress));
    }
}
