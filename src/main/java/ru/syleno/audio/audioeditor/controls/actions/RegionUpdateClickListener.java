/*
 * Applies the player panel's time and name to the selected marker and refreshes the marker views.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.Marker;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            UpdateRegionClickListener

final class RegionUpdateClickListener
    implements View.OnClickListener
{

    RegionUpdateClickListener(UpdateRegionClickListener updateregionclicklistener)
    {
        parent = updateregionclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
        // A selection must exist, since a null marker throws NullPointerException on the next
        // line.
        Marker marker = parent.activity.markersList.getSelectedMarker();
        marker.setPositionFromPixel(parent.activity.playerDb.getTime(), parent.activity.sampleRate);
        // Same clamp as when adding: 0 up to document length minus 10, so 50000 in a 44100-sample
        // document becomes 44090.
        if(marker.getPosition() < 0L)
            marker.setPosition(0L);
        if(marker.getPosition() > parent.activity.audioDocument.getLength() - 10L)
            marker.setPosition(parent.activity.audioDocument.getLength() - 10L);
        marker.setLabel(parent.activity.playerDb.getName());
        // The marker is removed and added again before both views receive the list, so each view
        // redraws from the updated collection.
        parent.activity.markers.remove(marker);
        parent.activity.markers.add(marker);
        parent.activity.markersList.setMarkers(parent.activity.markers);
        parent.activity.peakEditor.setMarkers(parent.activity.markers);
    }

    private UpdateRegionClickListener parent;
}
