package ru.syleno.audio.audioeditor.controls.actions;

final class PlaybackThreadTask implements java.lang.Runnable
{
   private ButtonHandler handler;
   
   PlaybackThreadTask(ButtonHandler handler)
   {
      this.handler=handler;
   }//constructor
   
   @Override
   public final void run() 
   {
      // Runs on its own thread; playback starts from the editor cursor position read when the
      // thread runs.
      handler.footer.owner.document.getWorkspaceState().play(handler.footer.owner.filePath, handler.footer.owner.peakEditor.getEndMarker());
   }//public final void run()
}//final class PlaybackThreadTask implements java.lang.Runnable
