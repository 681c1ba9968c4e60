package ru.syleno.audio.audioeditor.controls.graph;

/** Passes a ShapeTrack's zoom on to the other tracks; the editor itself is not rescaled. */
final class ZoomSyncW implements ZoomListener {
    private PeakEditor editor;
    private ShapeTrack onValueChanged;
    ZoomSyncW(PeakEditor editor, ShapeTrack onValueChanged) {
        this.editor = editor;
        this.onValueChanged = onValueChanged;
    }
    @Override
    public void onValueChanged(long value) {

        // Passing false keeps each receiving track from firing its own zoom listener, so the
        // change does not bounce between tracks.
        for (GraphView intf : editor.tracks){
            if (intf != onValueChanged)
                intf.setScale(value,false);
        }
    }
}
