/*
 * When run, sets the host's footer view to the view held by the owning CaptureCallback.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

final class PresetLoadTask implements Runnable {
  private CaptureCallback owner;

  PresetLoadTask (CaptureCallback parent) {
    owner = parent;
  }

  @Override
  public final void run () {
    owner.noiseReduction.host.setFooterView(owner.view);
  }
}
