/*
 * Restores the editor when a footer action is confirmed: the current screen's toolbar gets its
 * enabled state back, the footer that was replaced returns, and only then does the wrapped action
 * run with the clicked view.
 */
package ru.syleno.audio.audioeditor.lang;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** OK of MainController.showFooterAction: the footer and toolbar come back, then the action runs. */
final class ButtonClickListener implements View.OnClickListener {

    private final MainController controller;
    private final View originalFooter;
    private final View.OnClickListener action;

    ButtonClickListener(MainController controller, View originalFooter, View.OnClickListener action) {
        this.controller = controller;
        this.originalFooter = originalFooter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        FooterPanel screen = (FooterPanel) StringDecoder.dialogScreen();
        // The toolbar step is skipped when there is no screen or it has no toolbar.
        if (screen != null && screen.getToolbar() != null) {
            screen.getToolbar().restoreEnabled();
        }
        // The footer comes back before the action runs, so a footer the action sets itself is not
        // replaced here.
        controller.setFooterView(originalFooter);
        // With a null action the click only restores the footer and toolbar.
        if (action != null) {
            action.onClick(v);
        }
    }
}
