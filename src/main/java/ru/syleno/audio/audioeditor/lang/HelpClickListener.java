/*
 * Handles the info button by showing an information dialog with an OK button. Its text is the
 * message the resource loader returns for the controller under MainController.thirdKey.
 */
package ru.syleno.audio.audioeditor.lang;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.actions.AlertType;
import ru.syleno.audio.audioeditor.controls.actions.MessageType;

/** The info button MainController.showInfoDialog adds: shows the program's information message. */
final class HelpClickListener implements View.OnClickListener {

    private final MainController controller;

    HelpClickListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // No return screen and no callbacks are passed, so the dialog only shows the message.
        controller.showMessageDialog(controller.getResourceLoader().getMessage(controller, MainController.thirdKey),
                null, MessageType.INFO, AlertType.OK, null, null);
    }
}
