/*
 * On click, sets the selection's end to the peak editor's end marker, or starts a one-point
 * selection there if none exists.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class SelectionEndClickListener implements View.OnClickListener {

    private EditorPanel editor;

    SelectionEndClickListener(EditorPanel editor){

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
            // The existing range is changed in place and then set back on the controller. For
            // example, a selection of 100 to 400 with the marker at 250 gives 100 to 250.
            selection.setEnd(pos);
        }
        editor.host.getToolbarController().setSelection( selection);
    }
}
