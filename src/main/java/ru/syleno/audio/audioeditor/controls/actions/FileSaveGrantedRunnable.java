/*
 * Runs once write access is granted: it checks the typed file name, builds the target path, then
 * writes the file or first asks whether to replace an existing one. The name is rejected when
 * blank or when it holds a forbidden character. A format panel is created when none is chosen, and
 * the format's extension is added when the name has none. A WriteFileRunnable does the writing,
 * either at once or after the user agrees to delete the old file.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class FileSaveGrantedRunnable implements Runnable{
    final FileSaveClickListener clickListener;

    FileSaveGrantedRunnable(FileSaveClickListener saveClickListener3) {
        clickListener=saveClickListener3;
    }

    @Override
    public final void run() {
        // Without a save callback the whole step is skipped.
        if(clickListener.owner.saveCallback!=null){
            String fileName=clickListener.owner.fileNameEdit.getText().toString();
            // Spaces are removed before the length check, so a name made only of spaces is
            // rejected like an empty one.
            if(fileName.replace(" ", "").length()==0){
                clickListener.owner.controller.showFooterAction(clickListener.owner.language.getMessage(clickListener.owner, FileSaveFooter.emptyNameKey), null);
                return;
            }
            // Reports the first forbidden character found in the name
            String[] illegalChars="/\\:*?\"<>|\n\t".split("");
            for(String illegalChar: illegalChars){
                if(fileName.contains(illegalChar)){
                    String charName=illegalChar;
                    if(charName.equalsIgnoreCase("\n")){
                        charName=clickListener.owner.language.getMessage(clickListener.owner, FileOpenPanel.dirFilesKey);
                    }
                    if(charName.equalsIgnoreCase("\t")){
                        charName=clickListener.owner.language.getMessage(clickListener.owner, FileOpenPanel.dirPathKey);
                    }
                    if(charName.equalsIgnoreCase("")){
                        charName=clickListener.owner.language.getMessage(clickListener.owner, FileOpenPanel.dirSizeKey);
                    }
                    clickListener.owner.controller.showMessageDialog(clickListener.owner.language.getMessage(clickListener.owner, FileOpenPanel.dirDateKey).replace("", charName), clickListener.owner, MessageType.ERROR, AlertType.OK, null, null);
                    return;
                }
            }
            // Entry 0 of the selected format data picks the panel; entry 1, used below, is the
            // extension.
            if(clickListener.owner.selectedFormat==null) clickListener.owner.selectedFormat=PanelBase.createPanel(((String[])clickListener.owner.formatDropDown.getSelectedData())[0]);
            String fileFullPath=clickListener.owner.pathBar.getPath()+"/"+fileName;
            String fileExt=org.apache.commons.io.FilenameUtils.getExtension(fileFullPath);
            // Example: folder /x and name song give /x/song plus a dot and the format's extension;
            // song.v1 already has an extension and is kept as typed.
            if(fileExt.equalsIgnoreCase("")){
                fileFullPath+="."+((String[])clickListener.owner.formatDropDown.getSelectedData())[1];
            }
            File testFile=new File(FileTaskController.decodePath(fileFullPath));
            Runnable writeRoutine=new WriteFileRunnable(this, fileFullPath);
            // An existing file leads to a yes/no question, and the delete listener is given the
            // write step to run after it removes the file.
            if(testFile.exists()){
                clickListener.owner.controller.showMessageDialog(clickListener.owner.language.getMessage(clickListener.owner, FileSaveFooter.fileExistsKey).replace("", org.apache.commons.io.FilenameUtils.getName(fileFullPath)), clickListener.owner, MessageType.QUESTION, AlertType.YES_NO, new DeleteExistingClickListener(this, testFile, writeRoutine), null);
            } else {
                writeRoutine.run();
            }
        }
    }
}
