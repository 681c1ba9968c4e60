/*
 * Reacts to the play/pause button by starting or stopping playback. Starting runs the player on a
 * new thread, starts the spectrum, schedules a position timer and shows the footer's exit toolbar.
 * Stopping undoes each of these and restores the editor toolbar.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ButtonHandler implements ru.syleno.audio.audioeditor.controls.std.ToolbarListener
{
   private DirectCutter owner;
   final DirectCutFooter footer;
   
   ButtonHandler(DirectCutFooter footer, DirectCutter owner)
   {
      this.footer=footer;
      this.owner=owner;
   }//constructor
   
   @Override
   public final void onStateChanged(int actionType) 
   {
      //map the button state to a case index
      switch(ActionTypeMap.ordinalMap[actionType-1])
      {
      case 2:
         {
            //start playback
            java.lang.Thread playbackThread=new Thread(new PlaybackThreadTask(this));
            playbackThread.start();
            footer.spectrum.startUpdates(footer.owner.document.getWorkspaceState());
            footer.timer=new java.util.Timer();
            // A new Timer is made for each play because a cancelled java.util.Timer cannot be
            // reused; ticks come every 200 ms, the first after 200 ms.
            footer.timer.scheduleAtFixedRate(new PositionTimerTask(this), 200, 200);
            footer.owner.document.getWorkspaceState().setOnCompletionListener(new StopHandler(this));
            footer.owner.document.setToolbarView(footer.exitBar);
         }//case play
         break;
      case 1:
         //stop playback
         footer.timer.cancel();
         // The timer was cancelled first, so no further position tick reads the player once it is
         // stopped.
         footer.owner.document.getWorkspaceState().stop();
         footer.spectrum.stopUpdates();
         footer.owner.document.setToolbarView(footer.owner.toolbar);
         return;
      default:
         break;
      }//switch    
   }//public final void onStateChanged(int actionType) 
}//final class ButtonHandler
