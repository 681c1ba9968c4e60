/*
 * Reacts to a Yes click. If a dialog is current, it may re-enable the dialog's toolbar and resets
 * the owner's footer to the dialog's own, then forwards the click to the YES listener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.MainController;

final class YesButtonListener implements View.OnClickListener{

    private MessageBoxFooter owner;
    private boolean[] flags;

    YesButtonListener(MessageBoxFooter owner, boolean[] flags){
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void onClick(View v) {
        if(MainController.getCurrentDialog()!=null) {
            if(!flags[0]) {
                // Both null checks are needed, because a dialog may have no toolbar and there may
                // be no current dialog at all.
                if (MainController.getCurrentDialog().getToolbar() != null)
                    MainController.getCurrentDialog().getToolbar().restoreEnabled();
            }
            owner.app.setFooterView(MainController.getCurrentDialog().getFooterView());
        }
        if(owner.buttonListeners.get(DialogButton.YES)!=null)
            ((View.OnClickListener) owner.buttonListeners.get(DialogButton.YES)).onClick(v);
    }

}
