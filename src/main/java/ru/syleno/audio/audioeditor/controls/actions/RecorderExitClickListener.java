/*
 * The recorder's exit button returns the app to the main screen through the context, and does
 * nothing else here.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RecorderExitClickListener implements View.OnClickListener {

    private RecorderScreen owner;

    RecorderExitClickListener(RecorderScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.context.resetToMainScreen();
    }
}
