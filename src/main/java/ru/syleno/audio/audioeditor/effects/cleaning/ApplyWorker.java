/*
 * Background task that runs reduceNoise on the host's current source, reading the selection,
 * config and params from the listener's effect only when run starts.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

final class ApplyWorker implements Runnable {
  private ApplyClickListener listener;

  ApplyWorker (ApplyClickListener parent) {
    listener = parent;
  }

  @Override
  public final void run () {
    listener.effect.reduceNoise(listener.effect.host.getToolbarController().getSource(),
                      listener.effect.selectionRange, listener.effect.config, listener.effect.params);
  }
}
