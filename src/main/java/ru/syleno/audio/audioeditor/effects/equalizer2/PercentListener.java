/*
 * Shows the phase-difference progress as a percentage and stores the same integer string in both
 * extraParams and savedParams under phaseDifKey.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class PercentListener implements SeekBarListener {
    private SweepingPhaserEffect master;

    PercentListener(SweepingPhaserEffect master) {
        this.master = master;
    }

    @Override
    public void onValueChanged(int progress) {
        // No scaling is applied, so a progress of 30 displays "30%" and both maps hold "30".
        master.phaseDifValueView.setText(Integer.toString(progress) + "%");
        master.extraParams.put(SweepingPhaserEffect.phaseDifKey, Integer.toString(progress));
        master.savedParams.put(SweepingPhaserEffect.phaseDifKey, Integer.toString(progress));
    }
}
