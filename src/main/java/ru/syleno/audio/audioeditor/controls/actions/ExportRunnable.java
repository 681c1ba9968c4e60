/*
 * Prepares the save screen for exporting the loaded file. It fills a FileSaveFooter with the
 * source name, offers the source extension as the only format and attaches the source's tag data.
 * Write permission is requested before the footer is shown.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagInfo;

final class ExportRunnable
    implements Runnable
{

    ExportRunnable(ExportClickListener exportclicklistener)
    {
        parent = exportclicklistener;
    }

    @Override
    public final void run()
    {
        String s = FileTaskController.decodePath(parent.activity.filePath);
        FileSaveFooter filesavefooter = new FileSaveFooter(parent.activity.document, parent.activity);
        // FilenameUtils.getName and getExtension split the source path; "/music/song.mp3" gives
        // "song.mp3" and "mp3".
        filesavefooter.setFileName(org.apache.commons.io.FilenameUtils.getName(s));
        Map hashmap = new HashMap();
        hashmap.put(org.apache.commons.io.FilenameUtils.getExtension(s), "");
        filesavefooter.setFormats(hashmap);
        filesavefooter.onSettingsEnabledChanged(false);
        // The TagEditor and the tag data read here are passed on to ExportFileClickListener. The
        // footer also stores the tag data, which ExportThreadRunnable reads back with
        // getSelectedFolder.
        TagEditor tageditor = TagEditor.create(s);
        TagInfo taginfo = TagEditor.readInfo(s);
        filesavefooter.setSelectedFolder(taginfo);
        filesavefooter.setSaveClickListener(new ExportFileClickListener(this, filesavefooter, s, taginfo, tageditor));
        // On grant, SaveRunnable shows the footer; on denial, SaveFailureRunnable shows an error.
        parent.activity.document.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new SaveRunnable(this, filesavefooter), new SaveFailureRunnable(this));
    }

    final ExportClickListener parent;
}
