/*
 * Action that the second export path hands to showDialog: it returns the activity to its main
 * screen first, then checks the activity's ad view.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class AdCompleteRunnable implements Runnable {
    private ProcessClickListener controller;

    AdCompleteRunnable(ProcessClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.controller.activity.resetToMainScreen();
        com.google.android.gms.ads.h adView = (com.google.android.gms.ads.h) controller.controller.activity.getAdView();
        // b() is called only when a() returns true; the cast above fails if getAdView returns
        // another type.
        if (adView.a()) {
            adView.b();
        }
    }
}
