package ru.syleno.audio.audioeditor.lang;

import android.view.View;

/** Cancel in the name-conflict footer: the conflicting file is skipped and the queue stops. */
final class CancelClickListener implements View.OnClickListener {

    private FooterBinder binder;

    CancelClickListener(FooterBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        binder.controller.userChoice = OverwriteMode.SKIP;
        binder.controller.stop();
        binder.controller.waitingForChoice = false;
        binder.controller.activityContext.setFooterView(binder.controller.footerView.getFooterView());
    }
}
