/*
 * Starts the move flow for a FileOpenPanel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Permission;

final class MoveClickListener implements View.OnClickListener {
    final FileOpenPanel owner;

    MoveClickListener(FileOpenPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Asks for write-storage permission first; MoveRunnable runs if it is granted,
        // MoveDeniedRunnable otherwise.
        this.owner.controller.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, "android.permission.WRITE_EXTERNAL_STORAGE", new MoveRunnable(this),
                new MoveDeniedRunnable(this));
    }
}
