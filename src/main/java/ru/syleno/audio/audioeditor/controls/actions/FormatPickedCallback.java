/*
 * Saves the picked encoder panel as the footer's selectedFormat, which WriteFileRunnable later
 * reads, then refreshes screens so the views show the change.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.encoders.PanelBase;

final class FormatPickedCallback implements ResultCallback {
    private FormatClickListener owner;

    FormatPickedCallback(FormatClickListener formatClickListener) {
        owner=formatClickListener;
    }

    @Override
    public final void onResult(PanelBase panel) {
        owner.owner.selectedFormat=panel;
        owner.owner.controller.refreshScreens();
    }
}
