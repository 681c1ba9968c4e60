/*
 * Passes an end-marker change from one PeakTrack to every other view in editor.tracks with
 * firstTime false, so none of them broadcasts it again, then sets the editor's end marker.
 */
package ru.syleno.audio.audioeditor.controls.graph;

final class EndMarkerSyncU implements EndMarkerListener {
    private PeakEditor editor;
    private PeakTrack onValueChanged;
    EndMarkerSyncU(PeakEditor editor, PeakTrack onValueChanged) {
        this.editor = editor;
        this.onValueChanged = onValueChanged;
    }
    @Override
    public void onValueChanged(long value) {
        for (GraphView intf : editor.tracks){
            if (intf != onValueChanged)
                intf.setEndMarker(value,false);
        }
        editor.setEndMarker(value);
    }
}
