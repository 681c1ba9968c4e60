/*
 * Leaves without storing the export panel's params, so the owner's extras keep their earlier
 * value. It restores the settings toolbar and export footer the same way apply does.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MarkersSettingsExitClickListener implements View.OnClickListener {
    private ToolbarPanel panel;

    MarkersSettingsExitClickListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.screen.owner.activity.refreshScreens();
        panel.screen.owner.activity.setToolbarView(panel.screen.owner.settingsToolbar);
        panel.screen.owner.activity.setFooterView(panel.screen.owner.exportFooter);
    }
}
