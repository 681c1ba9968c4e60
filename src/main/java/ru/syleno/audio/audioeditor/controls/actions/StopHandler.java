package ru.syleno.audio.audioeditor.controls.actions;

import android.app.Activity;

/**
 * Completion listener: cancels the position timer and stops the player, then posts the view
 * changes to the UI thread via StopUpdater.
 */
final class StopHandler implements Runnable 
{
   final ButtonHandler handler;
   
   StopHandler(ButtonHandler handler)
   {this.handler=handler;}
   
   @Override
   public final void run() 
   {
      //cancel the timer, stop playback and update the UI
      handler.footer.timer.cancel();
      handler.footer.owner.document.getWorkspaceState().stop();
      ((Activity)handler.footer.owner.document.getContext()).runOnUiThread(new StopUpdater(this));
   }//public final void run()
}//final class StopHandler implements Runnable
