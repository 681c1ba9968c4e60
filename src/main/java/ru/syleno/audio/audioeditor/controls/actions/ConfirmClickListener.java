/*
 * Confirms a marker edit: runs the editor's optional listener first, then puts the owner's normal
 * toolbar and time-code footer back, turns editing off and sets the peak editor's current
 * selection on it again.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private MarkerEditor editor;

    ConfirmClickListener(MarkerEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        // The listener is optional; when it is null, the views are still switched back.
        if (editor.listener != null) {
            editor.listener.onClick(view);
        }
        editor.owner.document.setToolbarView(editor.owner.toolbar);
        editor.owner.document.setFooterView(editor.owner.timeCodeView.getView());
        editor.owner.setEditingEnabled(false);
        editor.owner.peakEditor.setSelection(editor.owner.peakEditor.getSelection());
    }
}
