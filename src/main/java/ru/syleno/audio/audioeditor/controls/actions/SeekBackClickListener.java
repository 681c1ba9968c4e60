package ru.syleno.audio.audioeditor.controls.actions;

final class SeekBackClickListener implements android.view.View.OnClickListener 
{
   private DirectCutter owner;
   
   SeekBackClickListener(DirectCutter owner)
   {
      this.owner=owner;
   }//constructor
   
   @Override
   public final void onClick(android.view.View source)
   {
      // Steps samples per pixel down by 1000; a result below 200 is refused, so 1150 stays
      // unchanged.
      final long step=1000;
      long targetPosition=owner.peakEditor.getScale()-step;
      if (targetPosition<200)
      {return;}//if skip too small
      owner.peakEditor.setScale(targetPosition);
   }//public final void onClick(View source)
}//final class SeekBackClickListener
