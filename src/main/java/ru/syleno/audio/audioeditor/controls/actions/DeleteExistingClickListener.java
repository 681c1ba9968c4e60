/*
 * Click handler that deletes the given file and then runs the stored write routine. The result of
 * the delete is ignored, so the routine runs either way.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.File;

final class DeleteExistingClickListener implements View.OnClickListener {
    private FileSaveGrantedRunnable confirmRunnable;
    private File file;
    private Runnable writeRunnable;

    DeleteExistingClickListener(FileSaveGrantedRunnable saveConfirmRunnable, File deleteFile, Runnable writeRoutine) {
        confirmRunnable=saveConfirmRunnable;
        file=deleteFile;
        writeRunnable=writeRoutine;
    }

    @Override
    public final void onClick(View v) {
        file.delete();
        writeRunnable.run();
    }
}
