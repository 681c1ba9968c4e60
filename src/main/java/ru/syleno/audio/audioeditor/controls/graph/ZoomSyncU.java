/*
 * Passes a new scale from one PeakTrack to every other view in editor.tracks with firstTime false,
 * so none of them broadcasts it again, then sets the editor's scale.
 */
package ru.syleno.audio.audioeditor.controls.graph;

final class ZoomSyncU implements ZoomListener {
    private PeakEditor editor;
    private PeakTrack onValueChanged;
    ZoomSyncU(PeakEditor editor, PeakTrack onValueChanged) {
        this.editor = editor;
        this.onValueChanged = onValueChanged;
    }
    @Override
    public void onValueChanged(long value) {
        for (GraphView intf : editor.tracks){
            if (intf != onValueChanged)
                intf.setScale(value,false);
        }
        editor.setScale(value);
    }
}
