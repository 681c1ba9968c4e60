package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class OverwriteYesListener implements View.OnClickListener {
    final SaveConfirmRunnable owner;
    private boolean overwrite;

    OverwriteYesListener(SaveConfirmRunnable owner, boolean overwrite) {
        this.owner = owner;
        this.overwrite = overwrite;
    }

    @Override
    public final void onClick(View view) {
        // The worker thread starts before the screen switches, so the task may already be running
        // when fileUtils is shown.
        new Thread(new CopyThreadRunnable(this)).start();
        owner.owner.editor.controller.setScreen(owner.owner.fileUtils);
        owner.owner.editor.explorerList.reset();
        // Restores the busy value saved when the question opened.
        owner.owner.editor.selectionMode = overwrite;
    }
}
