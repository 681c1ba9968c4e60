/*
 * Exit button of the markers footer: sends the footer's activity back to its main screen and does
 * nothing else.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MarkersExitClickListener implements View.OnClickListener {
    private MarkersFooter controller;

    MarkersExitClickListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        controller.activity.resetToMainScreen();
    }
}
