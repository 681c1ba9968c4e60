/*
 * Click handler for the toolbar exit icon; asks the host to return to the main screen without
 * touching settings or params.
 */
package ru.syleno.audio.audioeditor.effects.resample;

import android.view.View;

final class ExitListener implements View.OnClickListener {

    private ResampleEffect owner;

    ExitListener(ResampleEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.host.resetToMainScreen();
    }

}
