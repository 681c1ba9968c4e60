/*
 * Handles the overwrite button: it records OVERWRITE before clearing waitingForChoice, so the
 * polling loop in runTasks reads the choice, then restores the panel's normal footer.
 */
package ru.syleno.audio.audioeditor.lang;

import android.view.View;

final class OverwriteClickListener implements View.OnClickListener {

    private FooterBinder binder;

    OverwriteClickListener(FooterBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        binder.controller.userChoice = OverwriteMode.OVERWRITE;
        binder.controller.waitingForChoice = false;
        binder.controller.activityContext.setFooterView(binder.controller.footerView.getFooterView());
    }
}
