/*
 * When its button becomes checked, writes the logarithmic modulation type under modTypeKey into
 * the owner's extraParams and savedParams. Unchecking writes nothing, so the last stored value
 * stays in both maps.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.CompoundButton;

final class FirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    private SweepingPhaserEffect owner;

    FirstToggleListener(SweepingPhaserEffect owner) {
      this.owner = owner;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
        //Добавляем значение в массив настроечных параметров
        owner.extraParams.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeLogarithmicValue);
        // Storing it in savedParams as well lets the choice be restored along with the slider
        // positions.
        owner.savedParams.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeLogarithmicValue);
      }
    }
  }
