/*
 * Adds a marker at the player's current time to the cutter's marker list. It then pushes the
 * updated list to the markers list view and the peak editor and enables the export button.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.Marker;

final class AddRegionClickListener
    implements View.OnClickListener
{

    AddRegionClickListener(CutterHost cutterhost)
    {
        host = cutterhost;
    }

    @Override
    public final void onClick(View view)
    {
        // When there are no markers yet and the player is not at time zero, a marker at sample 0
        // with an empty label is added first, so the list then also holds a marker at the start.
        if(host.cutter.markers.size() == 0 && !host.cutter.playerDb.getTime().equals(new Timecode(0L)))
            host.cutter.markers.add(new Marker(0L, ""));
        Marker marker = new Marker(Timecode.toSamples(host.cutter.playerDb.getTime(), host.cutter.sampleRate), host.cutter.playerDb.getName());
        // The position is clamped to the range 0 to document length minus 10; in a 44100-sample
        // document, a time that gives 50000 samples becomes 44090.
        if(marker.getPosition() < 0L)
            marker.setPosition(0L);
        if(marker.getPosition() > host.cutter.audioDocument.getLength() - 10L)
            marker.setPosition(host.cutter.audioDocument.getLength() - 10L);
        host.cutter.markers.add(marker);
        host.cutter.markersList.setMarkers(host.cutter.markers);
        host.cutter.markersList.selectMarker(marker);
        host.cutter.peakEditor.setMarkers(host.cutter.markers);
        host.cutter.exportMarkersButton.setEnabled(true);
    }

    private CutterHost host;
}
