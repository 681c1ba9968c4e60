/*
 * Runs once write access is granted and switches the file panel into move mode. It installs a
 * toolbar holding an exit button, shows the copy footer, and gives the move button the move icon.
 * The button is enabled only when FileTaskController.canWriteTo accepts the destination currently
 * chosen in the drop-down.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class MultiSelectMoveModeRunnable implements Runnable {
    final MultiSelectMoveClickListener owner;

    MultiSelectMoveModeRunnable(MultiSelectMoveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToolbarView toolbarView = new ToolbarView(owner.editor.controller);
        toolbarView.addIconButton(R.drawable.toolbar_icon_exit, new MultiSelectMoveExitClickListener(this));
        // The move button now confirms the move, and MoveConfirmClickListener gets this runnable
        // so it can reach the panel.
        owner.editor.moveButton.setOnClickListener(new MoveConfirmClickListener(this));
        owner.editor.controller.setFooterView(((FileOpenPanel) owner.editor).copyFooter);
        // currentFooter must match the footer shown, and MultiSelectMoveExitClickListener resets both together.
        owner.editor.currentFooter = ((FileOpenPanel) owner.editor).copyFooter;
        owner.editor.moveButton.setIcon(R.drawable.toolbar_icon_fileexplorer_move);
        owner.editor.controller.setToolbarView(toolbarView);
        String selectedValue = ((FileOpenPanel) owner.editor).destDropDown.getValue();
        // The enabled state is computed from the drop-down value read at the moment move mode
        // opens.
        owner.editor.moveButton.setEnabled(FileTaskController.canWriteTo(selectedValue));
    }
}
