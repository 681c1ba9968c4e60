package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ApplyClickListener2 implements View.OnClickListener {
    private OptionsPanel options;

    ApplyClickListener2(OptionsPanel options) {
        this.options = options;
    }

    @Override
    public final void onClick(View view) {
        if (options.callback != null) {
            options.callback.onResult(options.panel);
        }
    }
}
