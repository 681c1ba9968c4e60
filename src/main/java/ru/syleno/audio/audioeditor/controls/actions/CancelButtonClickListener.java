/*
 * Handles a Cancel tap. With a dialog current, it re-enables that dialog's toolbar unless flags[0]
 * is true and shows the dialog's own footer again through the owner's app. It then hands the tap
 * to the owner's CANCEL listener, if one is registered.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.MainController;

final class CancelButtonClickListener implements View.OnClickListener{

    private MessageBoxFooter owner;
    private boolean[] flags;

    /**
     * Stores the array reference itself, so flags[0] is read at click time rather than now.
     */
    CancelButtonClickListener(MessageBoxFooter owner, boolean[] flags){
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void onClick(View view) {
        if(MainController.getCurrentDialog()!=null) {
            if(!flags[0]) {
                if (MainController.getCurrentDialog().getToolbar() != null)
                    MainController.getCurrentDialog().getToolbar().restoreEnabled();
            }
            owner.app.setFooterView(MainController.getCurrentDialog().getFooterView());
        }
        if(owner.buttonListeners.get(DialogButton.CANCEL)!=null)
            ((View.OnClickListener) owner.buttonListeners.get(DialogButton.CANCEL)).onClick(view);
    }

}
