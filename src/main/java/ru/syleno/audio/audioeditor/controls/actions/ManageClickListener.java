/*
 * Click handler that asks for write-storage permission, running the toolbar setup runnable if it
 * is granted and the dialog runnable if it is refused.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class ManageClickListener implements View.OnClickListener {
    final FileOpenPanel editor;

    ManageClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        editor.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new ToolbarSetupRunnable(this), new ShowDialogRunnable(this));
    }
}
