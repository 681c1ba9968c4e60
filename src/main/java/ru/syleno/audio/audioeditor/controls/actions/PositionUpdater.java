package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class PositionUpdater implements java.lang.Runnable
{
   private PositionTimerTask task;
   
   PositionUpdater(PositionTimerTask task)
   {
      this.task=task;
   }//constructor
   
   @Override
   public final void run() 
   {
      //player position is truncated to int range
      long pos=(int)task.handler.footer.owner.document.getWorkspaceState().getPosition();
      // With the play-selection toggle on, playback loops: a position before the selection or past
      // its end seeks back to the selection start.
      if (task.handler.footer.playing)
      {
         //when playing the selection, keep the position inside it
         if (  (pos<(task.handler.footer.owner.peakEditor.getSelectionStart())) || (pos>(task.handler.footer.owner.peakEditor.getSelectionEnd()))  )
         {
            //if position is outside the selection - seek to its start
            pos=task.handler.footer.owner.peakEditor.getSelectionStart();
            try 
            {task.handler.footer.owner.document.getWorkspaceState().seek(pos);} 
            catch (IOException ex) 
            {ex.printStackTrace();}
         }//if cursor outside selection 
      }//if playing selection
      
      // The cursor follows the player, or jumps to the selection start after a loop.
      DirectCutter.moveCursor(task.handler.footer.owner, pos);
   }//public final void run()
}//final class PositionUpdater
