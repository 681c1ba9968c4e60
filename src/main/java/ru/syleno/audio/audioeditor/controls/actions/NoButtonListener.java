/*
 * Handles a No click by putting the current dialog's footer back on the owner's app and then
 * delegating to the NO entry in the owner's listener map.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.MainController;

final class NoButtonListener implements View.OnClickListener{

    private MessageBoxFooter owner;
    private boolean[] flags;

    NoButtonListener(MessageBoxFooter owner, boolean[] flags){
        this.owner = owner;
        this.flags = flags;
    }

    @Override
    public final void onClick(View v) {
        // With no current dialog, both the toolbar and footer steps are skipped, but the
        // registered listener still runs.
        if(MainController.getCurrentDialog()!=null) {
            if(!flags[0]) {
                if (MainController.getCurrentDialog().getToolbar() != null)
                    MainController.getCurrentDialog().getToolbar().restoreEnabled();
            }
            owner.app.setFooterView(MainController.getCurrentDialog().getFooterView());
        }
        if(owner.buttonListeners.get(DialogButton.NO)!=null)
            ((View.OnClickListener) owner.buttonListeners.get(DialogButton.NO)).onClick(v);
    }

}
