/*
 * Copies the delay slider value into params and its label, but only while the delay checkbox is
 * ticked.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class DelaySeekListener implements SeekBarListener
{
  private Mono2StereoFilter owner;

  DelaySeekListener(final Mono2StereoFilter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onValueChanged(final int position)
  {
    // The position argument is ignored. The value is read back from the slider and shown followed
    // by a localized string from the resolver.
    if (this.owner.haasCheckBox.isTicked())
    {
      this.owner.params.put(this.owner.delayParamKey,
          Integer.toString(this.owner.delaySeekBar.getValue()));
      this.owner.delayValueText
          .setText(Integer.toString(this.owner.delaySeekBar.getValue())
              + " "
              + this.owner.resolver.getString2(LanguageManager.KEY_DIALOG));
    }
  }
}
