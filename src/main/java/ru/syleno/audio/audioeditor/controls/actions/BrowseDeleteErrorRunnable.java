/*
 * Runs on the UI thread when the queued delete fails: shows the error's message as a warning with
 * a retry listener, then resets the file list to the path field's folder and reloads it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class BrowseDeleteErrorRunnable implements Runnable {
    final BrowseDeleteCallback owner;
    private Exception error;

    BrowseDeleteErrorRunnable(BrowseDeleteCallback owner, Exception error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.owner.owner.owner.owner.editor.controller.showMessageDialog("Failed: " + this.error.getMessage(), null, MessageType.WARNING, AlertType.INFO, new RetryClickListener(this), null);
        owner.owner.owner.owner.owner.editor.explorerList.setPath(owner.owner.owner.owner.owner.editor.pathBar.getPath());
        owner.owner.owner.owner.owner.editor.explorerList.reset();
    }
}
