package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class MoveClickListener2 implements View.OnClickListener {
    final FileOpenPanel editor;

    MoveClickListener2(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        // Move mode needs write access first. MoveDeniedRunnable2 shows the warning when it is
        // refused.
        editor.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new MoveRunnable2(this), new MoveDeniedRunnable2(this));
    }
}
