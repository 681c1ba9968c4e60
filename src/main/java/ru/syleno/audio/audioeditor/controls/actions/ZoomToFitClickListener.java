package ru.syleno.audio.audioeditor.controls.actions;

final class ZoomToFitClickListener implements android.view.View.OnClickListener 
{
   private DirectCutter owner;
   
   ZoomToFitClickListener(DirectCutter owner)
   {
      this.owner=owner;
   }//constructor
   
   @Override
   public final void onClick(android.view.View source)
   {
      //fit the whole document into the editor width minus a 30dp margin
      int margin=Math.round(owner.document.getContext().getResources().getDisplayMetrics().density*30.0F);
      // Integer division, e.g. 4410000 samples, 1000 px width, 60 px margin: 4410000/940 = 4691
      // samples per pixel.
      owner.peakEditor.setScale(owner.audioDocument.getSampleCount()/(owner.peakEditor.getWidth()-margin));
   }//public final void onClick(View source)
}//final class ZoomToFitClickListener
