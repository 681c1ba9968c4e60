/*
 * Selects the whole of the editor's clip on the toolbar controller.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class EditorSelectAllClickListener implements View.OnClickListener {

    private EditorPanel editor;

    EditorSelectAllClickListener(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {

        // Example: a clip of length 44100 gives the range 0..44099.
        editor.host.getToolbarController().setSelection(new TimeRange(0, editor.clip.getLength() - 1));
    }
}
