/*
 * Shows the conflict prompt: when the current dialog is a FileTaskController, it swaps the
 * activity footer to the controller's prompt layout and attaches new skip, overwrite and cancel
 * listeners.
 */
package ru.syleno.audio.audioeditor.lang;

class FooterBinder implements FooterListener{

    final FileTaskController controller;

    FooterBinder(FileTaskController controller) {
        this.controller = controller;
    }

    @Override
    public final void onShow() {
        if (MainController.getCurrentDialog() instanceof FileTaskController) {
            controller.activityContext.setFooterView(controller.footerLayout);

            controller.skipButton.setOnClickListener(new SkipClickListener(this));
            controller.overwriteButton.setOnClickListener(new OverwriteClickListener(this));
            controller.cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

}
