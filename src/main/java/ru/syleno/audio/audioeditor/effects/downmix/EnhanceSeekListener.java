/*
 * Copies the enhance slider value into params and into its label as a percentage, only while the
 * enhance checkbox is ticked.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EnhanceSeekListener implements SeekBarListener
{
  private Mono2StereoFilter owner;

  EnhanceSeekListener(final Mono2StereoFilter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onValueChanged(final int position)
  {
    if (this.owner.lrCheckBox.isTicked())
    {
      this.owner.params.put(this.owner.enhanceParamKey,
          Integer.toString(this.owner.enhanceSeekBar.getValue()));
      // The label shows the value plus a percent sign, for example 40%.
      this.owner.enhanceValueText
          .setText(Integer
              .toString(this.owner.enhanceSeekBar.getValue()) + "%");
    }
  }
}
