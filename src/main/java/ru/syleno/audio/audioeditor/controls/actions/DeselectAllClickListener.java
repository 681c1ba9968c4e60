/*
 * Click handler that passes false to the list's set-all-checked call, clearing the check mark of
 * every entry.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class DeselectAllClickListener implements View.OnClickListener {
    private FileOpenPanel editor;

    DeselectAllClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        editor.explorerList.setAllChecked(false);
    }
}
