/*
 * Click handler that leaves selection mode by calling the panel's setter with false rather than
 * writing the field directly.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class HideClickListener implements View.OnClickListener {
    private FileOpenPanel editor;

    HideClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        editor.setSelectionMode(false);
    }
}
