/*
 * Leaves marker editing without running the editor's listener: it restores the owner's toolbar and
 * time-code footer and turns editing off.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private MarkerEditor editor;

    RefreshClickListener(MarkerEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        editor.owner.document.setToolbarView(editor.owner.toolbar);
        editor.owner.document.setFooterView(editor.owner.timeCodeView.getView());
        editor.owner.setEditingEnabled(false);
    }
}
