/*
 * Click handler that builds one tag set from the editor's fields and writes it into each selected
 * track. Each track's row then records SAVED or FAILED.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;
import java.util.List;

import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagInfo;

/** Writes the edited tags into the checked files (or the selected one); each row shows its result. */
final class SaveListener implements View.OnClickListener {
    private TagEditorTool owner;

    SaveListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TagInfo tags = owner.buildTagInfo();
        // Statuses are reset first, so the selected rows show only this attempt's result.
        owner.resetSelectedStatuses();
        List selected = owner.getSelectedTracks();
        for (Object item : selected) {
            TrackItem track = (TrackItem) item;
            // A track counts as failed unless writeTags returns true. A missing editor for the
            // file, a false return or an IOException all leave FAILED.
            int status = TrackStatus.FAILED;
            try {
                TagEditor editor = TagEditor.forFile(track.getUri());
                // When no tags were built, an empty TagInfo is written.
                if (editor != null && editor.writeTags(tags == null ? new TagInfo() : tags, track.getUri())) {
                    status = TrackStatus.SAVED;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The status goes to the track's position in tracks, found with indexOf.
            owner.setTrackStatus(owner.tracks.indexOf(track), status);
        }
    }
}
