/*
 * Passes a scroll position from one ShapeTrack to every other view in editor.tracks with firstTime
 * false, so none of them broadcasts it again, then sets the editor's scroll position.
 */
package ru.syleno.audio.audioeditor.controls.graph;

final class PositionSyncW implements PositionListener {
    private PeakEditor editor;
    private ShapeTrack onValueChanged;
    PositionSyncW(PeakEditor editor, ShapeTrack onValueChanged) {
        this.editor = editor;
        this.onValueChanged = onValueChanged;
    }
    @Override
    public void onValueChanged(long value) {

        for (GraphView intf : editor.tracks){
            if (intf != onValueChanged)
                intf.setPosition(value,false);
        }
        editor.setScrollPosition(value);
    }
}
