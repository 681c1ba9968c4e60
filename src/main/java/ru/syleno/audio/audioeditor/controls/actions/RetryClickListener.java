/*
 * Listener for the delete-error dialog; on click it only redraws the screens, reaching the
 * controller through the owner chain.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    private BrowseDeleteErrorRunnable owner;

    RetryClickListener(BrowseDeleteErrorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.owner.owner.owner.owner.owner.editor.controller.refreshScreens();
    }
}
