/*
 * Lets the user pick an audio file for the channel manager and decodes it in the background into a
 * new temporary source. A click opens a file panel with this object as its explorer listener. The
 * selection callback reads the file's format, starts the decode thread and passes the task to a
 * progress dialog. That dialog's follow-up runnable registers the file, rebuilds the rows and
 * returns to the manager.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;
import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

/**
 * Adds a file as a channel source: picked in the file panel, decoded into its own cache file,
 * then listed and offered in every source row.
 */
final class ChannelOpenFileClickListener implements View.OnClickListener, FileExplorerListener {
    private ChannelManager owner;

    ChannelOpenFileClickListener(ChannelManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Once the file limit is reached, the click is ignored and no message is shown.
        if (owner.fileEntries.size() >= owner.maxFileCount) {
            return;
        }
        FileOpenPanel panel = new FileOpenPanel(owner.controller, owner);
        panel.setExplorerListener(this);
        owner.controller.setScreen(panel);
    }

    @Override
    public final void onFileSelected(Object filePath, int fileType) {
        final String path = FileTaskController.decodePath((String) filePath);
        AudioFileInfo info = AudioDecoder.getFileInfo(path);
        // A file that yields no info is dropped without any message.
        if (info == null) {
            return;
        }
        // The nanoTime suffix gives each decode its own cache file name.
        final AudioSource source = new AudioSource(info.sampleRate, 16, info.getChannelCount(), 0L,
                owner.controller.resolveFilePath("ch_src" + System.nanoTime() + ".tmp"));
        final AudioDecodeTask task = new AudioDecodeTask();
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.load(path, source);
            }
        }).start();
        owner.controller.showDialogSimple(task, owner, "", new Runnable() {
            @Override
            public void run() {
                owner.fileEntries.add(new PeakItem(source, path));
                ChannelManager.appendFileRow(owner, source, path);
                // Rows are rebuilt for the channel count currently selected in the footer, so the
                // new file shows up in the source rows.
                owner.rebuildRows(((Integer) owner.channelCountList.getSelectedValue()).intValue());
                owner.controller.setScreen(owner);
            }
        }, true);
    }
}
