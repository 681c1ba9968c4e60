/*
 * Runs once write permission is granted and switches the FileOpenPanel into copy mode: a toolbar
 * with only an exit button, the copy footer in place of the current one, and the shared start
 * button rewired to confirm a copy. Two values are saved before they change so that the close and
 * confirm listeners can put them back later: the previous selectionMode and the previous footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.ViewGroup;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class CopyRunnable implements Runnable {
    final CopyClickListener owner;

    CopyRunnable(CopyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToolbarView toolbar = new ToolbarView(this.owner.owner.controller);
        // Must be read before it is forced to true below; otherwise the listeners would restore
        // true instead of the user's earlier setting.
        boolean previousFlag = this.owner.owner.selectionMode;
        this.owner.owner.selectionMode = true;
        // Captured before currentFooter is replaced with copyFooter, so the exit button can bring
        // the old footer back.
        ViewGroup footer = this.owner.owner.getCurrentFooter();
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new CopyCloseListener(this, previousFlag, footer));
        // Replaces the listener on the shared start button, which MoveRunnable also rewires for
        // moving.
        this.owner.owner.startButton.setOnClickListener(new CopyConfirmListener(this, previousFlag));
        this.owner.owner.startButton.setIcon(R.drawable.toolbar_icon_fileexplorer_copy);
        this.owner.owner.controller.setFooterView(this.owner.owner.copyFooter);
        this.owner.owner.currentFooter = this.owner.owner.copyFooter;
        this.owner.owner.controller.setToolbarView(toolbar);
        String path = this.owner.owner.destDropDown.getValue();
        // The start button is enabled only when the selected destination is writable, as judged by
        // canWriteTo.
        this.owner.owner.startButton.setEnabled(FileTaskController.canWriteTo(path));
    }
}
