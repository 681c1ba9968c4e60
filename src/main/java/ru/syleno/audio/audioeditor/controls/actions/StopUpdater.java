package ru.syleno.audio.audioeditor.controls.actions;

/**
 * UI-thread part of completion handling; restores the play/pause button and the editor toolbar.
 */
final class StopUpdater implements Runnable
{
   private StopHandler task;
   
   StopUpdater(StopHandler task)
   {this.task=task;}
   
   @Override
   public final void run() 
   {
      //called on completing playback
      task.handler.footer.spectrum.stopUpdates();
      //give control back to editor
      task.handler.footer.playPauseButton.reset();
      task.handler.footer.owner.document.setToolbarView(task.handler.footer.owner.toolbar);
   }//public final void run()
}//final class StopUpdater implements Runnable
