/*
 * Handles the OK tap on the app-folder warning: marks it confirmed, saves knowAboutAppDir as "1"
 * so a later AppDirWarningScreen starts confirmed, refreshes screens, then runs the dismiss
 * callback if one was set.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class AppDirOkListener implements View.OnClickListener {
    private AppDirWarningScreen owner;

    AppDirOkListener(AppDirWarningScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.confirmed = true;
        this.owner.app.getSettingsStore().setValue(this.owner, "knowAboutAppDir", "1");
        this.owner.app.refreshScreens();
        if (this.owner.dismissListener != null) {
            this.owner.dismissListener.run();
        }
    }
}
