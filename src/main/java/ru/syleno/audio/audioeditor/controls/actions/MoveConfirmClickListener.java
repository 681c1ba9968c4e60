/*
 * Confirms a move: fetches the file-task controller, starts the request on a new thread so queuing
 * happens off the click handler, and shows that controller as the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class MoveConfirmClickListener implements View.OnClickListener {
    final MultiSelectMoveModeRunnable owner;

    MoveConfirmClickListener(MultiSelectMoveModeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FileTaskController eventBus = owner.owner.editor.controller.getEventBus();
        new Thread(new MoveThreadRunnable(this, eventBus)).start();
        owner.owner.editor.controller.setScreen(eventBus);
    }
}
