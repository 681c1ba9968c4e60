/*
 * Writes each export item's sample range to a new, uniquely named file and records progress and
 * state in volatile fields. Another thread can poll these fields or call stop while export runs. A
 * cancel request is checked before each item, so the file being written is always finished first.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.encoders.PanelBase;

final class FileExporter implements ru.syleno.audio.audioeditor.lang.Callback
{
   private volatile int state;
   private volatile int progress;
   private ExportHandler owner;
   private java.util.List files;
   private ru.syleno.audio.audioeditor.writer.MediaWriter writer;
   
   FileExporter(ExportHandler owner)
   {
      this.owner=owner;
      progress=0;
      state=ProcessState.IDLE;
      files=new java.util.ArrayList();
   }//constructor
   
   @Override
   public final void export(java.util.List adata, PanelBase settings, String path)
   {
      // The file list is cleared per run, so getFiles reports only the files from the latest
      // export.
      files.clear();
      state=ProcessState.RUNNING;
      int exported=0;
      progress=0;
      if ((adata==null) || (adata.size()==0))
      {return;}//if list is empty
      else
      {
         String ext;
         String newName;
         writer=new ru.syleno.audio.audioeditor.writer.WavWriter();
         java.util.Iterator it=adata.iterator();
         while (it.hasNext())
         {
            ru.syleno.audio.audioeditor.lang.ExportItem currentExportItem=(ru.syleno.audio.audioeditor.lang.ExportItem)it.next();
            // stop() sets CANCELLING. The loop leaves before starting the next item, and the check
            // below then sets CANCELLED.
            if (state!=ProcessState.RUNNING)
            {break;}//for if cancelled
            ext=org.apache.commons.io.FilenameUtils.getExtension(currentExportItem.getSourcePath());
            newName=currentExportItem.getName();
            if (newName.length()==0)
            {newName=ru.syleno.audio.audioeditor.util.StringDecoder.ds(new byte[]{-17, -120, 18, -42, -14, -22, 33, -10, 105, 116, 108, -107, -26, -60, -80, -61});}
            // The name is appended to path with no separator added; the extension comes from the
            // source file.
            newName=ru.syleno.audio.audioeditor.lang.FileTaskController.uniqueFileName(path+newName+"."+ext);
            writer.write(currentExportItem.getSourcePath(), currentExportItem.getRange(), newName);
            files.add(new File(newName));
            exported++;
            // Integer percent of items done. With 3 items this gives 33, then 66, then 100.
            progress=(int)((exported*100)/adata.size());
         }//while - process
         if (state==ProcessState.CANCELLING)
         {
            state=ProcessState.CANCELLED;
            return;
         }//if cancelled
         else
         {
            // Only a run that was never cancelled is marked DONE with progress forced to 100.
            if (state==ProcessState.RUNNING)
            {
               progress=100;
               state=ProcessState.DONE;
            }//if done properly
            return;
         }//else not cancelled
      }//else list not empty
   }//public final void export(java.util.List adata, PanelBase settings, String path)

   @Override
   public final java.util.List getFiles()
   {return files;}
   
   @Override
   public final int getProgress()
   {return progress;}
   
   @Override
   public final int getState()
   {return state;}
      
   @Override
   public final void stop()
   {state=ProcessState.CANCELLING;}
   
   @Override
   public final Exception getError()
   {return null;}
}//final class FileExporter
