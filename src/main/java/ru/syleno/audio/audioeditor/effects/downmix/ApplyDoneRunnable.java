/*
 * Runs when the apply dialog completes and refreshes the editor screen: it starts export, then
 * refreshes toolbars, then updates buttons.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.lang.MainController;

final class ApplyDoneRunnable implements Runnable
{
  private ApplyClickListener owner;

  ApplyDoneRunnable(final ApplyClickListener owner)
  {
    this.owner = owner;
  }

  /**
   * Each call casts the main screen to EditorPanel, so any other main screen type throws
   * ClassCastException.
   */
  @Override
  public final void run()
  {
    ((EditorPanel) MainController.getMainScreen()).startExport();
    ((EditorPanel) MainController.getMainScreen()).refreshToolbars();
    ((EditorPanel) MainController.getMainScreen()).updateButtons();
  }
}
