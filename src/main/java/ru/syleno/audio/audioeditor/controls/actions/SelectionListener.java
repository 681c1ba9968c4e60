/*
 * Track listener that passes toolbar events on to the editor. A selection change updates the
 * editor and the workspace state, a marker change updates the editor's selections, and a format
 * change may swap the editor's clip.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.SortedSet;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.TrackListener;

final class SelectionListener implements TrackListener {

    private EditorPanel editor;
    private MainController selectionSource;

    SelectionListener(EditorPanel editor, MainController selectionSource) {

        this.editor = editor;
        this.selectionSource = selectionSource;
    }

    @Override
    public final void onSelectionChanged(TimeRange newSelection) {

        editor.updateSelection(newSelection);
        // The editor is updated first, then the workspace state, both with the same range object.
        selectionSource.getWorkspaceState().setSelection(newSelection);
    }

    @Override
    public final void onMarkersChanged(SortedSet markers) {

        editor.updateSelections(markers);
    }

    @Override
    public final void onFormatChanged(AudioSource clip) {

        EditorPanel editor = this.editor;
        // setClip is skipped only when the controller's clip is the very same instance as the
        // reported one, since the test compares references.
        if (this.selectionSource.getToolbarController().getClip() != clip)
            editor.setClip( clip);
    }
}
