/*
 * Restores the panel's main toolbar and footer on the host, leaving the peak editor's scroll
 * position and markers as they are.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ResetRangeClickListener implements View.OnClickListener {

    private EditorPanel owner;

    ResetRangeClickListener(EditorPanel owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        owner.host.setToolbarView(owner.mainToolbar);
        owner.host.setFooterView(owner.footer);
    }
}
