/*
 * Jumps to the selection end. During playback it seeks the player there and leaves the editor's
 * end marker alone; otherwise it moves the end marker. A failed seek is printed and the click
 * ends.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.PlayState;

final class ToEndClickListener implements android.view.View.OnClickListener 
{
   private DirectCutFooter footer;
   private DirectCutter owner;
   
   ToEndClickListener(DirectCutFooter footer, DirectCutter owner)
   {
      this.footer=footer;
      this.owner=owner;
   }//constructor
   
   @Override
   public final void onClick(android.view.View source)
   {
      if (footer.owner.document.getWorkspaceState().getState()==PlayState.PLAYING)
      {
         try {footer.owner.document.getWorkspaceState().seek(footer.owner.peakEditor.getSelectionEnd());return;} 
         catch (IOException ex) 
         {ex.printStackTrace();return;}
      }//if playing
      
      footer.owner.peakEditor.setEndMarker(footer.owner.peakEditor.getSelectionEnd());
   }//public final void onClick(View source)
}//final class ToEndClickListener implements android.view.View.OnClickListener
