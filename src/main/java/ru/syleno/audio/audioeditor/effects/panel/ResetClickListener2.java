package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

final class ResetClickListener2 implements View.OnClickListener {
    private SampleGenerator host;

    ResetClickListener2(SampleGenerator host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.context.resetToMainScreen();
    }
}
