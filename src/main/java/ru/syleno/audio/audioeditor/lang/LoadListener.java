/*
 * Turns the licence checker's three answers into UI work. Each callback posts a Runnable through
 * MainController.runOnUiThread2, so screen changes and dialogs run on the UI thread whatever
 * thread calls back. The refusal and the error path share refuse() and differ only in the message
 * key they pass.
 */
package ru.syleno.audio.audioeditor.lang;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.actions.AlertType;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.MessageType;
import ru.syleno.audio.audioeditor.license.LicenseCheckerCallback;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Receives the licence check's answer (MainController, licensed flavour). Allowed: the editor is
 * shown as in the free flavour. Refused or failed: an error message whose button closes the program.
 */
public final class LoadListener implements LicenseCheckerCallback {
    private final MainController controller;
    private final EditorPanel mainPanel;
    private final LaunchState launchState;

    public LoadListener(MainController controller, EditorPanel mainPanel, LaunchState launchState) {
        this.controller = controller;
        this.mainPanel = mainPanel;
        this.launchState = launchState;
    }

    @Override
    public final void allow(int reason) {
        MainController.runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // The editor panel goes on screen first, then the controller resets to its main
                // screen.
                StringDecoder.pushScreen(mainPanel);
                controller.resetToMainScreen();
            }
        });
    }

    @Override
    public final void dontAllow(int reason) {
        // The reason code is ignored, so every refusal shows the message stored under thirdKey.
        refuse(MainController.thirdKey);
    }

    @Override
    public final void applicationError(int errorCode) {
        // Any error code leads to the same message, under fifthKey rather than the refusal's key.
        refuse(MainController.fifthKey);
    }

    private void refuse(final String messageKey) {
        MainController.runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // The text is looked up by key when the dialog is shown. OK is its only button,
                // and clicking it exits the program, so no path back to the editor remains.
                controller.showMessageDialog(controller.getResourceLoader().getMessage(controller, messageKey), null,
                        MessageType.ERROR, AlertType.OK, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.exitApp();
                            }
                        }, null);
            }
        });
    }
}
