/*
 * Click handler that switches to the export footer and the settings toolbar, asking the footer to
 * lay itself out again once it is attached.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RelayoutClickListener implements View.OnClickListener {
    private MarkersFooter controller;

    RelayoutClickListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.activity.setFooterView(controller.exportFooter);
        controller.exportFooter.requestLayout();
        controller.activity.setToolbarView(controller.settingsToolbar);
    }
}
