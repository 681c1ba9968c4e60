/*
 * When the controller has markers, moves the fine cursor to the marker that the panel's findMarker
 * returns for false. If none is found, it keeps the current end marker position. That sample is
 * then shown in the sample field, as a clip-based timecode in the time field, and on the peak
 * editor.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.Marker;

final class SetEndFromCursorListener implements View.OnClickListener {

    private EditorPanel owner;

    SetEndFromCursorListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.host.getToolbarController().getMarkers() != null) {
            long scroll = owner.peakEditor.getEndMarker();
            Marker marker = EditorPanel.findMarker(owner, false);
            if (marker != null) {
                scroll = marker.getPosition();
            }
            owner.fineSampleEdit.setText(Long.toString(scroll));
            owner.fineTimeEdit.setTimecode(Timecode.fromSource(scroll, owner.clip));
            owner.peakEditor.setEndMarker(scroll);
        }
    }
}
