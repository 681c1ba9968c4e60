package ru.syleno.audio.audioeditor.controls.actions;

final class SeekForwardClickListener implements android.view.View.OnClickListener 
{
   private DirectCutter owner;
   
   SeekForwardClickListener(DirectCutter owner)
   {
      this.owner=owner;
   }//constructor
   
   @Override
   public final void onClick(android.view.View source)
   {
      final long step=1000;
      // Steps samples per pixel up by 1000; a result above 999999 is refused, so 999500 stays
      // unchanged.
      long targetPosition=owner.peakEditor.getScale()+step;
      if (targetPosition>999999)
      {return;}//if skip too big
      owner.peakEditor.setScale(targetPosition);
   }//public final void onClick(View source)
}//final class SeekForwardClickListener
