package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class MultiSelectMoveClickListener implements View.OnClickListener {
    final FileOpenPanel editor;

    MultiSelectMoveClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        // Move mode needs write access first. MultiSelectMoveDeniedRunnable shows the warning when it is
        // refused.
        editor.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new MultiSelectMoveModeRunnable(this), new MultiSelectMoveDeniedRunnable(this));
    }
}
