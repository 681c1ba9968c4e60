/*
 * Forwards each playhead position to NoiseReduction, updating the stored position before
 * refreshing the view.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.graph.PeakListener;

final class PlayheadListener implements PeakListener {
  private NoiseReduction effect;

  PlayheadListener (NoiseReduction e) {
    effect = e;
  }

  @Override
  public final void onPositionChanged(long position)
  {
    NoiseReduction.updatePosition(effect, position);
    NoiseReduction.refreshView(effect);
  }
}
