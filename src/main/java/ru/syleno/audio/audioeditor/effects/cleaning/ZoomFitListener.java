/*
 * On click, sets the waveform scale to the total range's length over the view width, at least 1;
 * e.g. 100000 over 400 gives 250.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;

final class ZoomFitListener implements View.OnClickListener {
  private NoiseReduction effect;

  ZoomFitListener(NoiseReduction effect) {
    this.effect = effect;
  }

  @Override
  public final void onClick(View v) {
    long newZoom = effect.getTotalRange().getLength() / effect.waveform.getWidth();
    if (newZoom < 1)
      newZoom = 1;
    effect.waveform.setScale(newZoom);
  }
}
