/*
 * Follows the enhance checkbox, storing the enhance slider value in params while it is ticked and
 * removing it when it is cleared.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.CompoundButton;

final class EnhanceCheckListener implements CompoundButton.OnCheckedChangeListener
{
  private Mono2StereoFilter owner;

  EnhanceCheckListener(final Mono2StereoFilter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onCheckedChanged(final CompoundButton b, final boolean arg1)
  {
    if (arg1)
    {
      // запоминаем текущее значение усиления
      this.owner.params.put(this.owner.enhanceParamKey,
          Integer.toString(this.owner.enhanceSeekBar.getValue()));
      // The enhance controls are enabled only here, while unticking the delay checkbox also
      // disables the slider.
      this.owner.enhanceSeekBar.setEnabled(true);
      this.owner.enhanceValueText.setEnabled(true);
    }
    else
    {
      // удаляем параметры из мапа
      this.owner.params.remove(this.owner.enhanceParamKey);
      this.owner.enhanceSeekBar.setEnabled(false);
      this.owner.enhanceValueText.setEnabled(false);
    }
  }
}
