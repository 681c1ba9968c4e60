package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.Map;

import ru.syleno.audio.audioeditor.decode.AudioDecodeTask;
import ru.syleno.audio.audioeditor.encoders.PanelBase;

/**
 * Converts the file: the save dialog picks the target file and format, then the file is decoded
 * and encoded into it on a worker thread while a progress dialog runs.
 */
final class StartConvertListener implements View.OnClickListener, SaveCallback {
    private StartWorkspace workspace;
    private String path;

    StartConvertListener(StartWorkspace workspace, String path) {
        this.workspace = workspace;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        FileSaveFooter dialog = new FileSaveFooter(workspace.app, workspace);
        dialog.setSaveCallback(this);
        workspace.app.setScreen(dialog);
    }

    @Override
    public final void save(final String outputPath, final PanelBase encoder, final Map params) {
        final AudioDecodeTask task = new AudioDecodeTask();
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.transcode(path, outputPath, encoder, params);
            }
        }).start();
        workspace.app.showDialogSimple(task, workspace, "", null, true);
    }
}
