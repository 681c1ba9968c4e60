/*
 * On click, moves the selection's start to the peak editor's end marker, creating a one-point
 * selection there if none exists. It then enables the select-end button.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class SelectionExtendClickListener implements View.OnClickListener {

    private EditorPanel editor;

    SelectionExtendClickListener(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {

        TimeRange selection = editor.host.getToolbarController().getSelection();
        long pos = editor.peakEditor.getEndMarker();
        if ( selection == null) {
            selection = new TimeRange(pos, pos);
        }
        else {
            // For example, a selection of 100 to 400 with the marker at 50 becomes 50 to 400.
            selection.setStart(pos);
        }
        editor.host.getToolbarController().setSelection( selection);
        // Enabling comes after the selection is set, so the end button works from then on.
        editor.selectEndButton.setEnabled(true);
    }
}
