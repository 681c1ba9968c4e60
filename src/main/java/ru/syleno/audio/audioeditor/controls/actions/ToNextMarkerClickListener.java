/*
 * Jumps to the next marker that DirectCutter finds and does nothing if there is none. During
 * playback it seeks the player to that marker and leaves the editor's end marker unchanged;
 * otherwise it moves the end marker there. An IOException from the seek is printed and the click
 * ends.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.PlayState;

final class ToNextMarkerClickListener implements android.view.View.OnClickListener 
{
   private DirectCutFooter footer;
   private DirectCutter owner;
   
   ToNextMarkerClickListener(DirectCutFooter footer, DirectCutter owner)
   {
      this.footer=footer;
      this.owner=owner;
   }//constructor
   
   @Override
   public final void onClick(android.view.View source)
   {
      Marker target=DirectCutter.findNextMarker(footer.owner);
      if (target!=null)
      {
         if (footer.owner.document.getWorkspaceState().getState()==PlayState.PLAYING)
         {
            try {footer.owner.document.getWorkspaceState().seek(target.getPosition());return;} 
            catch (IOException ex) 
            {ex.printStackTrace();return;}
         }//if playing
         
         footer.owner.peakEditor.setEndMarker(target.getPosition());
      }//if there is a next marker
   }//public final void onClick(View source)
}//final class ToNextMarkerClickListener implements android.view.View.OnClickListener
