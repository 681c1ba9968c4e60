/*
 * Handles a Yes tap by restoring the current dialog's toolbar and footer, then passing the same
 * view to the owner's YES listener if one exists.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.MainController;

final class YesButtonClickListener implements View.OnClickListener{

    private MessageBoxFooter owner;
    private boolean[] flags;

    YesButtonClickListener(MessageBoxFooter owner, boolean[] flags){
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void onClick(View view) {
        if(MainController.getCurrentDialog()!=null) {
            // A true flags[0] leaves the toolbar as it is. For example, flags {true} skips
            // restoreEnabled, but the footer is still reset.
            if(!flags[0]) {
                if (MainController.getCurrentDialog().getToolbar() != null)
                    MainController.getCurrentDialog().getToolbar().restoreEnabled();
            }
            owner.app.setFooterView(MainController.getCurrentDialog().getFooterView());
        }
        if(owner.buttonListeners.get(DialogButton.YES)!=null)
            ((View.OnClickListener) owner.buttonListeners.get(DialogButton.YES)).onClick(view);
    }

}
