/*
 * Each click switches the host screen to a new tag editor tool, so no earlier tag editor state is
 * reused.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Tools toolbar: opens the many-file tag editor. */
final class ConvertTagsClickListener implements View.OnClickListener {
    private EditorPanel host;

    ConvertTagsClickListener(EditorPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.host.setScreen(new TagEditorTool(host.host));
    }
}
