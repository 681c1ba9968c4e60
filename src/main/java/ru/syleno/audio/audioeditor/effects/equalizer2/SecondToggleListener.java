/*
 * When its button becomes checked, writes the bandpass filter type under filterTypeKey into the
 * owner's extraParams and savedParams. ThirdToggleListener writes lowpass under the same key, so
 * the button checked last decides the stored type.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.CompoundButton;

final class SecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    private SweepingPhaserEffect owner;
    
    SecondToggleListener(SweepingPhaserEffect owner) {
      this.owner = owner;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
        //добавляем значение в массив настроечных параметров
        owner.extraParams.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeBandpassValue);
        // Unchecking stores nothing, so the last checked type stays in both maps.
        owner.savedParams.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeBandpassValue);
      }
    }
  }
