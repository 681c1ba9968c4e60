/*
 * Shows a yes/no confirmation footer before the delete. Selection mode is forced on while the
 * footer is shown, and both answers get the previous mode to put back.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.HashMap;
import java.util.Map;

final class BrowseDeleteConfirmRunnable implements Runnable {
    final BrowseDeleteClickListener owner;

    BrowseDeleteConfirmRunnable(BrowseDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Map buttons = new HashMap();
        // The old mode is read before it is overwritten, so the yes and no listeners can restore
        // it after the footer closes.
        boolean flag = owner.editor.selectionMode;
        owner.editor.selectionMode = true;
        buttons.put(DialogButton.YES, new BrowseDeleteYesListener(this, flag));
        buttons.put(DialogButton.NO, new BrowseDeleteNoListener(this, flag));
        MessageBoxFooter messageFooter = new MessageBoxFooter(owner.editor.controller, owner.editor.language.getMessage(owner.editor, FileOpenPanel.dirTitleKey), AlertType.CONFIRM, MessageType.QUESTION, buttons);
        owner.editor.controller.setFooterView(messageFooter.getFooterView2());
    }
}
