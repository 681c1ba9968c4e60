/*
 * Returns the host to the panel's main toolbar and footer. It then sets the peak editor's scroll
 * position to the value of its current scale.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RangeResetClickListener implements View.OnClickListener {

    private EditorPanel owner;

    RangeResetClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.host.setToolbarView(owner.mainToolbar);
        owner.host.setFooterView(owner.footer);
        owner.peakEditor.setScrollPosition(owner.peakEditor.getScale());
    }
}
