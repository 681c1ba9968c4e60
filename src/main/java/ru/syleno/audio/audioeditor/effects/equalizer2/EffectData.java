/*
 * Holds a filter frame, a coefficient array and an array of stages in public fields. All three
 * start as null and are filled in by whoever builds the object.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.effects.equalizer2.dsp.EffectFrame;
import ru.syleno.audio.audioeditor.effects.equalizer2.dsp.EffectStage;

final class EffectData {
  public EffectFrame filter;
  public float[] coefficients;
  public EffectStage[] stages;

  private EffectData() {
  }

  /**
   * The byte argument is never read; it only selects this package-visible constructor over the
   * private no-argument one.
   */
  EffectData(byte unused) {
    this();
  }
}
