package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class PlayFromStartClickListener implements android.view.View.OnClickListener
{
   private DirectCutFooter footer;
   
   PlayFromStartClickListener(DirectCutFooter footer)
   {this.footer=footer;}

   @Override
   public final void onClick(android.view.View source)
   {
      try
      {
         // With the play-selection toggle off, playback jumps to sample 0; with it on, to the
         // selection start. Seek failures are only logged.
         if (footer.playing==false)
         {footer.owner.document.getWorkspaceState().seek(0);}//seek to the start of the file
         else
         {footer.owner.document.getWorkspaceState().seek(footer.owner.peakEditor.getSelectionStart());}//seek to the selection start
      } 
      catch (IOException ex) 
      {ex.printStackTrace();}
   }//public final void onClick(View source)
}//final class PlayFromStartClickListener implements android.view.View.OnClickListener
