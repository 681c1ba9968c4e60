package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.controls.audio.SeekListener;

final class EnhanceSeekListener implements SeekListener
{
  private Mono2StereoFilter owner;

  EnhanceSeekListener(final Mono2StereoFilter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onSeekChanged(final int position)
  {
    if (this.owner.haasCheckBox.isTicked())
    {
      this.owner.params.put(this.owner.enhanceParamKey,
          Integer.toString(this.owner.enhanceSeekBar.getValue()));
      this.owner.enhanceValueText
          .setText(Integer
              .toString(this.owner.enhanceSeekBar.getValue()) + "%");
    }
  }
}
