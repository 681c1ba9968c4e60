/*
 * On click, moves the selection's start to the waveform's end marker, creating a 0..0 selection
 * first if none exists. It enables capture only when the length reaches 8192, then redraws.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ExpandSelectionListener implements View.OnClickListener {
  private NoiseReduction effect;

  ExpandSelectionListener (NoiseReduction effect) {
    this.effect = effect;
  }

  @Override
  public final void onClick (View v)
  {
    if (effect.waveform.getSelection() == null)
      effect.waveform.setSelection(new TimeRange(0, 0));
    effect.waveform.getSelection().setStart(effect.waveform.getEndMarker());
    effect.captureButton.setEnabled(effect.waveform.getSelection().getLength() >= 8192);
    effect.waveform.refresh();
  }
}
