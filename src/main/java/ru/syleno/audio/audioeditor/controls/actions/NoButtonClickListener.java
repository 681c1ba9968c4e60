/*
 * Routes a No click. The current dialog, if any, may get its toolbar re-enabled and has its footer
 * reinstated, and then the owner's NO listener runs.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.MainController;

final class NoButtonClickListener implements View.OnClickListener{

    private MessageBoxFooter owner;
    private boolean[] flags;

    NoButtonClickListener(MessageBoxFooter owner, boolean[] flags){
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
        // The map value is cast to View.OnClickListener, so a non-null value of another type
        // throws ClassCastException here. With no entry, the click ends after the dialog steps.
        if(owner.buttonListeners.get(DialogButton.NO)!=null)
            ((View.OnClickListener) owner.buttonListeners.get(DialogButton.NO)).onClick(view);
    }

}
