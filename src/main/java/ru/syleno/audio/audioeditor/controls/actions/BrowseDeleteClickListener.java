/*
 * Asks for write access before the action. A grant runs BrowseDeleteConfirmRunnable, which shows a
 * yes/no question in the footer; a denial runs BrowseDeleteDeniedRunnable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.Permission;

/**
 * Save button. It asks for external storage write access, then runs BrowseDeleteConfirmRunnable or
 * BrowseDeleteDeniedRunnable.
 */
final class BrowseDeleteClickListener implements View.OnClickListener {
    final FileOpenPanel editor;
    final FileTaskController fileUtils;

    BrowseDeleteClickListener(FileOpenPanel editor, FileTaskController fileUtils) {
        this.editor = editor;
        this.fileUtils = fileUtils;
    }

    @Override
    public final void onClick(View view) {
        // Both runnables keep this listener, and through it they reach the panel and fileUtils.
        editor.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new BrowseDeleteConfirmRunnable(this), new BrowseDeleteDeniedRunnable(this));
    }
}
