/*
 * Sets the waveform scale so the total range fits the view width, e.g. a length of 441000 over 882
 * pixels gives 500. With no range or a zero width, the scale is 1.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.lang.TimeRange;

final class FitZoomRunnable implements Runnable {
  private NoiseReduction effect;

  FitZoomRunnable (NoiseReduction e) {
    effect = e;
  }

  @Override
  public final void run ()
  {
    long newZoom = 1;
    TimeRange selection = effect.getTotalRange();
    if (selection != null && effect.waveform.getWidth() != 0) {
      newZoom = effect.getTotalRange().getLength() / effect.waveform
          .getWidth();
    }
    // Integer division gives 0 when the range is shorter than the width, so it is raised to 1.
    if (newZoom < 1)
      newZoom = 1;
    effect.waveform.setScale(newZoom);
  }
}
