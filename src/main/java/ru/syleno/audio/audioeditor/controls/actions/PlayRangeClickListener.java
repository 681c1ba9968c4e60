/*
 * Replaces the host's toolbar and footer with the selection toolbar and footer views that the
 * owning panel's static helpers return.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class PlayRangeClickListener implements View.OnClickListener {

    private EditorPanel owner;

    PlayRangeClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.host.setToolbarView(EditorPanel.getSelectionToolbar(owner));
        owner.host.setFooterView(EditorPanel.getSelectionFooter(owner));
    }
}
