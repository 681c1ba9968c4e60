/*
 * Shows the resonance progress with a " Q" suffix and stores the unscaled integer string under
 * resonanceKey in both parameter maps of the owning SweepingPhaserEffect.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class QListener implements SeekBarListener {
    private SweepingPhaserEffect master;

    QListener(SweepingPhaserEffect master) {
        this.master = master;
    }

    @Override
    public void onValueChanged(int progress) {
        // The same string goes to the label and to both maps, so a progress of 5 shows "5 Q" and
        // saves "5".
        String valueString = Integer.toString(progress);
        master.resonanceValueView.setText(valueString + " Q");
        master.extraParams.put(SweepingPhaserEffect.resonanceKey, valueString);
        master.savedParams.put(SweepingPhaserEffect.resonanceKey, Integer.toString(progress));
    }
}
