package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.Permission;

/**
 * Save button. It asks for external storage write access, then runs SaveConfirmRunnable or
 * PermissionDeniedRunnable2.
 */
final class SaveClickListener2 implements View.OnClickListener {
    final FileOpenPanel editor;
    final FileTaskController fileUtils;

    SaveClickListener2(FileOpenPanel editor, FileTaskController fileUtils) {
        this.editor = editor;
        this.fileUtils = fileUtils;
    }

    @Override
    public final void onClick(View view) {
        editor.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new SaveConfirmRunnable(this), new PermissionDeniedRunnable2(this));
    }
}
