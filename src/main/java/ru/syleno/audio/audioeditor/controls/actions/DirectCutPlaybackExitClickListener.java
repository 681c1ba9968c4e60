/*
 * Leaves playback in the direct cut footer. Spectrum updates stop and the timer is cancelled
 * first. Then workspace playback is stopped and the owner's own toolbar is shown again.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class DirectCutPlaybackExitClickListener implements android.view.View.OnClickListener 
{
   private DirectCutFooter footer;
   
   DirectCutPlaybackExitClickListener(DirectCutFooter footer)
   {this.footer=footer;}

   @Override
   public final void onClick(android.view.View source)
   {
      footer.spectrum.stopUpdates();
      footer.timer.cancel();
      footer.owner.document.getWorkspaceState().stop();
      footer.owner.document.setToolbarView(footer.owner.toolbar);
   }//public final void onClick(View source)
}//final class DirectCutPlaybackExitClickListener
