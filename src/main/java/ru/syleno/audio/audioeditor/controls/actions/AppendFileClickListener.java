/*
 * Asks for read access to external storage on click. A grant runs ShowImportDialogRunnable and a
 * denial runs ShowImportErrorRunnable, each given this listener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.Permission;

final class AppendFileClickListener implements View.OnClickListener {

    final EditorPanel editor;

    AppendFileClickListener(EditorPanel editor) {

        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {

        this.editor.host.requestPermission(Permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, new ShowImportDialogRunnable(this), new ShowImportErrorRunnable(this));
    }
}
