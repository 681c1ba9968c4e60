/*
 * Passes a scroll position from one PeakTrack to every other view in editor.tracks with firstTime
 * false, so none of them broadcasts it again, then sets the editor's scroll position.
 */
package ru.syleno.audio.audioeditor.controls.graph;

final class PositionSyncU implements PositionListener {
    private PeakEditor editor;
    private PeakTrack onValueChanged;
    PositionSyncU(PeakEditor editor, PeakTrack onValueChanged) {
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
