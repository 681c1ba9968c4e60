/*
 * Handles the low-frequency slider. It shows the integer value with a localized suffix and stores
 * it under lowFreqKey in both parameter maps. It then raises the high-frequency slider whenever it
 * would be less than 1000 above the new value.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class RightDelayListener implements SeekBarListener {
    private SweepingPhaserEffect owner;

    RightDelayListener(SweepingPhaserEffect owner) {
      this.owner = owner;
    }

    @Override
    public final void onValueChanged(int progress) {
      // значение ползунка
      String lowFreqValue = Integer.toString(progress);
      //устанавливаем текст
      owner.lowFreqValueView.setText(lowFreqValue + " "+owner.resources.getString2(LanguageManager.KEY_TITLE));
      // extraParams and savedParams both receive the same integer string.
      owner.extraParams.put(SweepingPhaserEffect.lowFreqKey, lowFreqValue);
      //сохраняем значение прогресса slider'a
      owner.savedParams.put(SweepingPhaserEffect.lowFreqKey, Integer.toString(progress));
      //значение верхнего seekBar'a держим не меньше чем на 1000 больше текущего значения

      if (progress > (owner.highFreqSeekBar.getValue()-1000)) {
    	  // For example, with high at 5500 and low moved to 5000, 5000 > 4500, so high becomes
    	  // 6000, exactly 1000 above.
    	  owner.highFreqSeekBar.setValue(progress+1000);
      }
      
    }
  }
