package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RefreshClickListener2 implements View.OnClickListener {
    private MarkersFooter controller;

    RefreshClickListener2(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.activity.resetToMainScreen();
    }
}
