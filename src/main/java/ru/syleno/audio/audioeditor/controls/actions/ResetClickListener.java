/*
 * Reset button handler of OptionsPanel, which calls reset() on the hosted options panel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    private OptionsPanel options;

    ResetClickListener(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        options.panel.reset();
    }
}
