/*
 * Converts a relative slider value into a sample position: end marker plus value times scale,
 * clamped at 0, then moves the cursor there. Example: end marker 44100, scale 1000 and value -50
 * give -5900, which is clamped to 0.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class SeekSliderListener implements ru.syleno.audio.audioeditor.controls.std.SeekBarListener
{
   private DirectCutFooter footer;
   private DirectCutter owner;
   
   SeekSliderListener(DirectCutFooter footer, DirectCutter owner)
   {
      this.footer=footer;
      this.owner=owner;
   }//constructor

   @Override
   public final void onValueChanged(int relativePosition) 
   {
      long currentPosition=(footer.owner.peakEditor.getEndMarker()+(relativePosition*footer.owner.peakEditor.getScale()));
      currentPosition=(currentPosition<0)?0:currentPosition;
      DirectCutter.moveCursor(footer.owner, currentPosition);
   }//public final void onValueChanged(int relativePosition)
}//final class SeekSliderListener implements ru.syleno.audio.audioeditor.controls.std.SeekBarListener
