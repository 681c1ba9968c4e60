/*
 * When its button becomes checked, writes the lowpass filter type under filterTypeKey into the
 * owner's extraParams and savedParams. SecondToggleListener writes bandpass under the same key, so
 * whichever button was checked last wins.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.widget.CompoundButton;

final class ThirdToggleListener implements CompoundButton.OnCheckedChangeListener {
    private SweepingPhaserEffect owner;

    ThirdToggleListener(SweepingPhaserEffect owner) {
      this.owner = owner;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
        //Добавляем значение в массив настроечных параметров
        owner.extraParams.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeLowpassValue);
        // Unchecking stores nothing, so the value stays in both maps until another type is
        // checked.
        owner.savedParams.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeLowpassValue);
      }
    }
  }
