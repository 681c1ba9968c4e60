/*
 * Handles the wet-level slider of a ReverbFilter. It stores the integer position as a string under
 * wetKey in the owner's presets map and shows it with a localized suffix from the owner's host.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class ParamTextListener implements SeekBarListener {
    private ReverbFilter owner;
    
    ParamTextListener(ReverbFilter owner) {
      this.owner = owner;
    }
    
    @Override
    public final void onValueChanged(int progress) {
      String wetStr = Integer.toString(progress);
      // The value goes into the owner's presets map, not into a separate parameter map.
      owner.presets.put(ReverbFilter.wetKey, wetStr);
      //Устанавливаем текст значения
      owner.wetValue.setText(wetStr + " "+owner.host.getString2(LanguageManager.KEY_HEADER));
    }
  }
