/*
 * Handles the exit toolbar button of OptionsPanel by asking the panel's controller to refresh its
 * screens; the clicked view is ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private OptionsPanel options;

    CloseClickListener(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        options.controller.refreshScreens();
    }
}
