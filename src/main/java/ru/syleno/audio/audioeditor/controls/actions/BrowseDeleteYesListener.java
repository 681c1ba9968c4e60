/*
 * Handles the yes answer of the delete confirmation: starts the work on a new thread, switches to
 * the file-task screen, resets the list and restores the saved selection mode.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class BrowseDeleteYesListener implements View.OnClickListener {
    final BrowseDeleteConfirmRunnable owner;
    private boolean overwrite;

    BrowseDeleteYesListener(BrowseDeleteConfirmRunnable owner, boolean overwrite) {
        this.owner = owner;
        this.overwrite = overwrite;
    }

    @Override
    public final void onClick(View view) {
        new Thread(new BrowseDeleteRunnable(this)).start();
        owner.owner.editor.controller.setScreen(owner.owner.fileUtils);
        owner.owner.editor.explorerList.reset();
        owner.owner.editor.selectionMode = overwrite;
    }
}
