/*
 * Runs on the main handler after PostUpdateRunnable posts it, and asks the editor to reapply its
 * state.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class UpdateRunnable implements Runnable {

    private PostUpdateRunnable owner;

    UpdateRunnable(PostUpdateRunnable owner){

        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.editor.reapplyState();
    }
}
