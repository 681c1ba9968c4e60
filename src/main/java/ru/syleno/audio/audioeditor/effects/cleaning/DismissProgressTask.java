/*
 * Task that ApplyClickListener hands to the host's dialog; when run, it casts the main screen to
 * EditorPanel and starts an export.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.lang.MainController;

final class DismissProgressTask implements Runnable {
  private ApplyClickListener listener;

  DismissProgressTask (ApplyClickListener parent) {
    listener = parent;
  }

  @Override
  public final void run () {
    ((EditorPanel) MainController.getMainScreen()).startExport();
  }
}
