/*
 * Posts an UpdateRunnable to the host's main handler, so reapplyState runs there rather than on
 * the calling thread.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class PostUpdateRunnable implements Runnable {

    final EditorPanel editor;

    PostUpdateRunnable(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void run() {

        editor.host.getMainHandler().post(new UpdateRunnable(this));
    }
}
