/*
 * Handles the high-frequency slider. It shows the integer value with a localized suffix and stores
 * it under highFreqKey in both parameter maps. It then pushes the low-frequency slider down when
 * the two would come within 1000 of each other.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class LeftDelayListener implements SeekBarListener {
    private SweepingPhaserEffect owner;

    LeftDelayListener(SweepingPhaserEffect owner) {
      this.owner = owner;
    }
    
    @Override
    public final void onValueChanged(int progress) {
      // значение ползунка
        String highFreqValue = Integer.toString(progress);
      //устанавливаем текст
      owner.highFreqValueView.setText(highFreqValue + " " + owner.resources.getString2(LanguageManager.KEY_TITLE));
      // Both maps hold the same integer string here, unlike the decimal slider, which stores a
      // formatted value.
      owner.extraParams.put(SweepingPhaserEffect.highFreqKey, highFreqValue);
      //сохраняем значение прогресса slider'a
      owner.savedParams.put(SweepingPhaserEffect.highFreqKey, Integer.toString(progress));
      //если нижний seekBar ближе чем на 1000, сдвигаем его на 980 ниже текущего значения
      
      if (progress < (owner.lowFreqSeekBar.getValue() + 1000)) {
    	  // For example, with low at 3000 and high moved to 3500, 3500 < 4000, so low becomes
    	  // 2520. The resulting gap is 980, not 1000.
    	  owner.lowFreqSeekBar.setValue(progress-980);
        }
    }
  }
