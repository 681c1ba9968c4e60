/*
 * Handles the no answer of the delete confirmation: nothing is started, and selection mode is set
 * back to the value saved before the footer was shown.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class BrowseDeleteNoListener implements View.OnClickListener {
    private BrowseDeleteConfirmRunnable owner;
    private boolean overwrite;

    BrowseDeleteNoListener(BrowseDeleteConfirmRunnable owner, boolean overwrite) {
        this.owner = owner;
        this.overwrite = overwrite;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.editor.selectionMode = overwrite;
    }
}
