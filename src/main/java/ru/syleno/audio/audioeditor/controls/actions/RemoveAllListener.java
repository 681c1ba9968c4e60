/*
 * Click handler that clears every track from the tag editor. It then disables the remove and save
 * items, since nothing is left for them to act on.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** Empties the tag editor's list. */
final class RemoveAllListener implements View.OnClickListener {
    private TagEditorTool owner;

    RemoveAllListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.removeAllTracks();
        owner.removeItem.setEnabled(false);
        owner.saveItem.setEnabled(false);
    }
}
