/*
 * Reacts to a Cancel click by restoring the current dialog's state and then calling the owner's
 * registered CANCEL listener, if any.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.MainController;

final class CancelButtonListener implements View.OnClickListener{

    private MessageBoxFooter owner;
    private boolean[] flags;

    CancelButtonListener(MessageBoxFooter owner, boolean[] flags){
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void onClick(View v) {
        if(MainController.getCurrentDialog()!=null) {
            // The toolbar is re-enabled only while flags[0] is false and the dialog has a toolbar;
            // the footer is swapped back either way.
            if(!flags[0]) {
                if (MainController.getCurrentDialog().getToolbar() != null)
                    MainController.getCurrentDialog().getToolbar().restoreEnabled();
            }
            owner.app.setFooterView(MainController.getCurrentDialog().getFooterView());
        }
        if(owner.buttonListeners.get(DialogButton.CANCEL)!=null)
            ((View.OnClickListener) owner.buttonListeners.get(DialogButton.CANCEL)).onClick(v);
    }

}
