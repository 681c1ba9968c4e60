/*
 * Processes an OK click. The current dialog's footer is reinstated and its toolbar re-enabled
 * unless flags[0] is set, and then the owner's OK listener is called.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.MainController;

final class OkButtonListener implements View.OnClickListener{

    private MessageBoxFooter owner;
    private boolean[] flags;

    OkButtonListener(MessageBoxFooter owner, boolean[] flags){
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void onClick(View v) {
        if(MainController.getCurrentDialog()!=null) {
            if(!flags[0]) {
                if (MainController.getCurrentDialog().getToolbar() != null)
                    MainController.getCurrentDialog().getToolbar().restoreEnabled();
            }
            // This runs before the registered listener, so that listener already sees the dialog's
            // footer in place.
            owner.app.setFooterView(MainController.getCurrentDialog().getFooterView());
        }
        if(owner.buttonListeners.get(DialogButton.OK)!=null)
            ((View.OnClickListener) owner.buttonListeners.get(DialogButton.OK)).onClick(v);
    }

}
