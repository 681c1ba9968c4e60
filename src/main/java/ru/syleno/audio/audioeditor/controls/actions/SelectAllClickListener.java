/*
 * Click handler that passes true to the list's set-all-checked call, marking every entry as
 * checked.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SelectAllClickListener implements View.OnClickListener {
    private FileOpenPanel editor;

    SelectAllClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        editor.explorerList.setAllChecked(true);
    }
}
