/*
 * When run, puts the owning CaptureCallback's view into the host's footer.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

final class PresetSaveTask implements Runnable {
  private CaptureCallback owner;

  PresetSaveTask (CaptureCallback parent) {
    owner = parent;
  }

  @Override
  public final void run () {
    owner.noiseReduction.host.setFooterView(owner.view);
  }
}
