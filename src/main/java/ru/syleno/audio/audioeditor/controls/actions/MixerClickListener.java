/*
 * Each click builds a new MixerScreen on the editor's host and makes it the host's current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Tools toolbar: opens the mixer. */
final class MixerClickListener implements View.OnClickListener {

    private final EditorPanel editor;

    MixerClickListener(EditorPanel editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.host.setScreen(new MixerScreen(editor.host));
    }
}
