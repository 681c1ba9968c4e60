/*
 * Apply button of an options panel: a click passes the panel's panel field to the panel's
 * callback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class OptionsApplyClickListener implements View.OnClickListener {
    private OptionsPanel options;

    OptionsApplyClickListener(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        // With no callback set, the click does nothing.
        if (options.callback != null) {
            options.callback.onResult(options.panel);
        }
    }
}
