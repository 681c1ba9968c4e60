/*
 * Flushes and then closes the toolbar controller's cache. An IOException is printed, and a failing
 * flush means close is not reached.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import java.io.IOException;

final class FinishApplyTask implements Runnable {
  private ApplyClickListener listener;

  FinishApplyTask (ApplyClickListener parent) {
    listener = parent;
  }

  @Override
  public final void run () {
      try {
           listener.effect.host.getToolbarController().getCache().flush();
           listener.effect.host.getToolbarController().getCache().close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
  }
}
