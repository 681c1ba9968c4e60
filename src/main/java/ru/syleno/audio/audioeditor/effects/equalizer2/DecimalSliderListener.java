/*
 * Shows a slider's integer position as a number with one decimal place and stores it in the owning
 * effect's parameter maps. It shows the formatted value with a localized suffix in the owner's
 * text view. It saves the formatted string in extraParams and the raw position in savedParams,
 * both under the owner's swGainKey.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import java.util.Locale;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class DecimalSliderListener implements SeekBarListener {
    private SweepingPhaserEffect owner;

    DecimalSliderListener(SweepingPhaserEffect owner) {
      this.owner = owner;
    }
    

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale is. For example,
     * position 25 becomes "2.5" and position -3 becomes "-0.3".
     */
    @Override
    public final void onValueChanged(int progress) {
      //делим на 10, чтобы получить дробное значение
      String extraGainValue = String.format(Locale.US, "%.1f", (float) progress / 10);
      //устанавливаем текст
      owner.swGainValueView.setText(extraGainValue + " "+owner.resources.getString2(LanguageManager.KEY_HEADER));
      // The processing map gets the one-decimal string, while savedParams below keeps the raw
      // integer so the slider can be set back to the same position.
      owner.extraParams.put(SweepingPhaserEffect.swGainKey, extraGainValue);
      //сохраняем значение прогресса slider'a
      owner.savedParams.put(SweepingPhaserEffect.swGainKey, Integer.toString(progress));
    }
  }
