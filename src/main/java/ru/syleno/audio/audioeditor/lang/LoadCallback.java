package ru.syleno.audio.audioeditor.lang;

import ru.syleno.audio.audioeditor.controls.TaskListener;
import ru.syleno.audio.audioeditor.controls.actions.AlertType;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.actions.MessageType;
import ru.syleno.audio.audioeditor.controls.actions.SelectionPanel;

/**
 * Follows a task that MainController.showDialog shows a progress panel for: at the end the screen
 * to return to (the main screen without one) comes back and the finish action runs; a failure is
 * shown with the task's error.
 */
final class LoadCallback implements TaskListener {

    private final MainController controller;
    private final SelectionPanel panel;
    private final FooterPanel returnTo;
    private final Runnable onFinish;

    LoadCallback(MainController controller, SelectionPanel panel, FooterPanel returnTo, Runnable onFinish) {
        this.controller = controller;
        this.panel = panel;
        this.returnTo = returnTo;
        this.onFinish = onFinish;
    }

    private void back() {
        if (returnTo != null) {
            controller.setScreen(returnTo);
        } else {
            controller.resetToMainScreen();
        }
    }

    @Override
    public void onFinished() {
        back();
        if (onFinish != null) {
            onFinish.run();
        }
    }

    @Override
    public void onProgress(int progress) {
        panel.setProgress(progress);
    }

    @Override
    public void onError(Exception exception) {
        back();
        controller.showMessageDialog(exception == null ? "" : String.valueOf(exception.getMessage()),
                returnTo, MessageType.ERROR, AlertType.OK, null, null);
    }

    @Override
    public void onCancelled() {
        back();
    }
}
