/*
 * Handles OK on a message-box footer: if a dialog is current, it puts that dialog's footer back,
 * re-enabling its toolbar only when the toolbar had no disabled buttons at build time, then calls
 * the caller's OK listener if one is registered.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.MainController;

final class OkClickListener implements View.OnClickListener {
    private MessageBoxFooter footer;
    private boolean[] confirmed;

    OkClickListener(MessageBoxFooter footer, boolean[] confirmed) {
        this.footer = footer;
        this.confirmed = confirmed;
    }

    @Override
    public final void onClick(View view) {
        if (MainController.getCurrentDialog() != null) {
            if (!confirmed[0]
                    && MainController.getCurrentDialog().getToolbar() != null) {
                MainController.getCurrentDialog().getToolbar().restoreEnabled();
            }
            // The dialog footer is restored before the caller's listener runs, so that listener
            // can still swap in another footer.
            footer.app.setFooterView(MainController.getCurrentDialog().getFooterView());
        }

        if (footer.buttonListeners.get(DialogButton.OK) != null) {
            View.OnClickListener l = (View.OnClickListener) footer.buttonListeners.get(DialogButton.OK);
            l.onClick(view);
        }
    }
}
