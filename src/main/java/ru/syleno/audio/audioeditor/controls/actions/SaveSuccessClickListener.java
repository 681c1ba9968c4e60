/*
 * Confirm handler of the dialog opened by SaveClickListener. It leaves editing, restores the
 * toolbar, disables all three marker buttons and clears every marker.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            SaveClickListener

final class SaveSuccessClickListener
    implements View.OnClickListener
{

    SaveSuccessClickListener(SaveClickListener saveclicklistener)
    {
        parent = saveclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.setEditingEnabled(false);
        parent.activity.toolbar.restoreEnabled();
        parent.activity.editMarkerButton.setEnabled(false);
        parent.activity.removeMarkerButton.setEnabled(false);
        parent.activity.exportMarkersButton.setEnabled(false);
        parent.activity.markers.clear();
        // The peak editor is refreshed both before and after the selection is cleared, so the view
        // reflects first the empty list and then the empty selection.
        parent.activity.peakEditor.refresh();
        parent.activity.markersList.clearSelection();
        parent.activity.peakEditor.refresh();
    }

    private SaveClickListener parent;
}
