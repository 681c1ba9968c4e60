/*
 * Follows the delay checkbox. Its ticked state decides whether a delay value is kept in params,
 * which loadParams uses to choose a delayed or a plain conversion.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.CompoundButton;

final class DelayCheckListener implements CompoundButton.OnCheckedChangeListener
{
  private Mono2StereoFilter owner;

  DelayCheckListener(final Mono2StereoFilter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onCheckedChanged(final CompoundButton b, final boolean arg1)
  {
    // Ticking stores the slider's current value at once, so an untouched slider still counts.
    // Unticking clears both keys and disables the delay and enhance controls along with the
    // enhance checkbox.
    if (arg1)
    {
      // запоминаем текущее значение задержки
      this.owner.params.put(this.owner.delayParamKey,
          Integer.toString(this.owner.delaySeekBar.getValue()));
      this.owner.delaySeekBar.setEnabled(true);
      this.owner.delayValueText.setEnabled(true);
      this.owner.lrCheckBox.setEnabled(true);
    }
    else
    {
      // удаляем параметры из мапа
      this.owner.params.remove(this.owner.delayParamKey);
      this.owner.params.remove(this.owner.enhanceParamKey);

      this.owner.delaySeekBar.setEnabled(false);
      this.owner.enhanceSeekBar.setEnabled(false);
      this.owner.delayValueText.setEnabled(false);
      this.owner.lrCheckBox.setEnabled(false);
    }
  }
}
