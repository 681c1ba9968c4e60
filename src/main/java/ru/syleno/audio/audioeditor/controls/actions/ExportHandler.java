/*
 * Turns an export request into a list of export items and opens a SenderPage with a FileExporter
 * as its callback. Action 0 exports the current selection, and action 1 exports one region per
 * marker. If either has nothing to export, a toast is shown and the page is not opened.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportHandler implements ru.syleno.audio.audioeditor.controls.toolbar.ActionListener 
{
   private DirectCutter owner;
   
   ExportHandler(DirectCutter owner)
   {
      this.owner=owner;
   }//constructor
   
   @Override
   public final void onAction(int actionType)
   {
      ru.syleno.audio.audioeditor.lang.SenderPage sw=new ru.syleno.audio.audioeditor.lang.SenderPage(owner.document);
      FileExporter exp=new FileExporter(this);
      switch (actionType)
      {
      case 0:
         // Returns before the page is built, so no screen change happens without a selection.
         if (owner.peakEditor.getSelection()==null)
         {
            owner.document.showToast(owner.stringProvider.getMessage(owner,DirectCutter.messageKeyEleven), true);
            return;
         }//if no selection
         else
         {
            //export the current selection
            ru.syleno.audio.audioeditor.controls.Timecode myng=ru.syleno.audio.audioeditor.controls.Timecode.fromSamples(owner.peakEditor.getSelection().getLength(), owner.sampleRate); 
            sw.updateFiles(java.util.Arrays.asList(new ru.syleno.audio.audioeditor.lang.ExportItem[]{new ru.syleno.audio.audioeditor.lang.ExportItem(owner.filePath, owner.peakEditor.getSelection(), myng, owner.sampleInfo)}));
         }//else have selection
         break;
      case 1:
         final boolean nm=owner.markers!=null;
         // Export needs a marker list that is both non-null and non-empty.
         final boolean nsz=nm&&owner.markers.size()>0;
         if ((nm&&nsz)==false)
         {
            owner.document.showToast(owner.stringProvider.getMessage(owner, DirectCutter.messageKeyTen), true);
            return;
         }//if no markers
         else
         {
            //have markers - export regions between them
            java.util.List items=new java.util.ArrayList();
            // Regions are matched to markers by position in the list: marker i gets ranges.get(i).
            // buildRegions must return at least as many ranges as there are markers, or get(i)
            // throws IndexOutOfBoundsException.
            java.util.List ranges=DirectCutter.buildRegions(owner.markers, owner.sampleCount);
            java.util.Iterator iterator=owner.markers.iterator();
            int i=0;
            while (iterator.hasNext())
            {
               ru.syleno.audio.audioeditor.lang.Marker currentMark=(ru.syleno.audio.audioeditor.lang.Marker)iterator.next();
               ru.syleno.audio.audioeditor.opus.TagInfo currentTags;
               // Each item gets its own tag copy, so setting TITLE per marker does not change the
               // others or the source's tags.
               if (owner.sampleInfo!=null)
               { currentTags=owner.sampleInfo.copy(true);}
               else
               { currentTags=new ru.syleno.audio.audioeditor.opus.TagInfo();}
               
               ru.syleno.audio.audioeditor.lang.TimeRange currentRange=(ru.syleno.audio.audioeditor.lang.TimeRange)ranges.get(i);
               currentTags.set(ru.syleno.audio.audioeditor.opus.TagField.TITLE, currentMark.getLabel());
               ru.syleno.audio.audioeditor.controls.Timecode myng=ru.syleno.audio.audioeditor.controls.Timecode.fromSamples(currentRange.getLength(), owner.sampleRate); 
               items.add(new ru.syleno.audio.audioeditor.lang.ExportItem(owner.filePath, currentRange, myng, currentTags));
               i++;
            }//while (iterator.hasNext()) from markers
            sw.updateFiles(items);
         }//else have markers
         break;
      }
      // Any other actionType reaches this point with no file list set and still opens the page.
      sw.setCompact(false);
      sw.setParentPage(owner);
      sw.setCallback(exp);
      owner.document.setScreen(sw);
   }//public final void perform(int actionType)
}//final class ExportHandler
