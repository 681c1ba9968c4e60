/*
 * Exit button handler: stops what the workspace state is running, then asks the host to refresh
 * its screens.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.MainController;

final class ExitListener implements View.OnClickListener {
    private MainController host;

    ExitListener(MainController host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.getWorkspaceState().stop();
        host.refreshScreens();
    }
}
