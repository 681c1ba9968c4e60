/*
 * Handles the import button by asking the host for read-storage permission, passing an
 * OpenFileRunnable and an ImportDeniedRunnable for the host to choose between.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.Permission;

final class ImportClickListener implements View.OnClickListener {

    /**
     * Package-visible so OpenFileRunnable can reach the editor and its host through this listener.
     */
    final EditorPanel editor;

    ImportClickListener(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {

        editor.host.requestPermission(Permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, new OpenFileRunnable(this), new ImportDeniedRunnable(this));
    }
}
