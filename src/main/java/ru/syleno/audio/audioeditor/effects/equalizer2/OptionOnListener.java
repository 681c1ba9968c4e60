/*
 * When its option is checked, stores the sine modulation type in both parameter maps of the owning
 * SweepingPhaserEffect.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.CompoundButton;

final class OptionOnListener implements CompoundButton.OnCheckedChangeListener {
    private SweepingPhaserEffect master;

    OptionOnListener(SweepingPhaserEffect master) {
        this.master = master;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a checked state writes, so unchecking leaves modTypeKey holding the value written
        // by the other option.
        if (isChecked) {
            master.extraParams.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeSinValue);
            master.savedParams.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeSinValue);
        }
    }
}
