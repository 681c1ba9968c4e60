/*
 * Handles the skip button: it records SKIP before clearing waitingForChoice, so runTasks sees the
 * choice when its wait ends, then restores the panel's normal footer.
 */
package ru.syleno.audio.audioeditor.lang;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {

    private FooterBinder binder;

    SkipClickListener(FooterBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        binder.controller.userChoice = OverwriteMode.SKIP;
        binder.controller.waitingForChoice = false;
        binder.controller.activityContext.setFooterView(binder.controller.footerView.getFooterView());
    }
}
