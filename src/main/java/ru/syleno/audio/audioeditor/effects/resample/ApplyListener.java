/*
 * Handles the apply button: points params at settings, calls stop on the workspace state, runs
 * resampleToFile on a new thread, then shows a dialog titled from TITLE.
 */
package ru.syleno.audio.audioeditor.effects.resample;

import android.view.View;

final class ApplyListener implements View.OnClickListener {

    final ResampleEffect owner;

    ApplyListener(ResampleEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Both fields now refer to the same map object.
        owner.params = owner.settings;
        owner.host.getWorkspaceState().stop();
        new Thread(new ApplyTask(this)).start();
        owner.host.showDialogSimple(owner, null, owner.resources.getMessage(owner, ResampleEffect.TITLE), owner.callback, false);
    }

}
