/*
 * Removes the selected marker from the cutter's marker list, disables the edit and remove buttons
 * and redraws the peak editor. It then enables export only while markers remain.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Marker;

final class DeleteRegionClickListener
    implements View.OnClickListener
{

    DeleteRegionClickListener(DirectCutter directcutter)
    {
        activity = directcutter;
    }

    @Override
    public final void onClick(View view)
    {
        // Without a selection nothing is removed, but the export button state is still recomputed
        // below.
        if(activity.markersList.getSelectedMarker() != null)
        {
            Marker marker = activity.markersList.getSelectedMarker();
            activity.markers.remove(marker);
            activity.markersList.setSelectedMarker(marker);
            activity.editMarkerButton.setEnabled(false);
            activity.removeMarkerButton.setEnabled(false);
            activity.peakEditor.setMarkers(activity.markers);
        }
        boolean flag;
        // Export stays enabled while one or more markers are left and is disabled once the list is
        // empty.
        if(activity.markers.size() > 0)
            flag = true;
        else
            flag = false;
        activity.exportMarkersButton.setEnabled(flag);
    }

    private DirectCutter activity;
}
