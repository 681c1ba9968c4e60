/*
 * Clears the toolbar controller's selection on click; the editor is kept only to reach its host's
 * controller.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SelectionClearClickListener implements View.OnClickListener {

    private EditorPanel editor;

    SelectionClearClickListener(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {

        editor.host.getToolbarController().clearSelection();
    }
}
