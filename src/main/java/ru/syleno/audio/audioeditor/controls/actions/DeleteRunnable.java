/*
 * Runs once write permission is granted: replaces the screen with a text-input footer for a folder
 * name, disabling the path field and list and forcing selection mode until apply or cancel.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.ViewGroup;

final class DeleteRunnable implements Runnable {
    final DeleteClickListener owner;

    DeleteRunnable(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The current footer is kept so the apply and cancel listeners can put it back.
        ViewGroup actionGroup = owner.editor.getCurrentFooter();
        InputBoxFooter inputBoxFooter = new InputBoxFooter(owner.editor.controller, owner.editor.language.getMessage(owner.editor, FileOpenPanel.dirTypeKey), owner.editor);
        boolean flag = owner.editor.selectionMode;
        owner.editor.selectionMode = true;
        inputBoxFooter.setApplyListener(new RenameClickListener(this, flag, actionGroup, inputBoxFooter));
        inputBoxFooter.setCancelListener(new RenameCancelListener(this, actionGroup));
        owner.editor.pathBar.setEnabled(false);
        owner.editor.explorerList.setEnabled(false);
        owner.editor.controller.setScreen(inputBoxFooter);
    }
}
