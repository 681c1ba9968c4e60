/*
 * Forward button of the folder history: opens the folder at pendingIndex, then moves that index
 * down. With pendingIndex 0, it opens pendingDirs[0], the index becomes -1 and the forward button
 * is turned off; back is always enabled afterwards.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RedoClickListener implements View.OnClickListener {
    private FileOpenPanel owner;

    RedoClickListener(FileOpenPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ++this.owner.lastIndex;
        this.owner.pathBar.setPath((String) this.owner.pendingDirs.get(this.owner.pendingIndex));
        // The list follows the path bar, so both show the same folder.
        this.owner.explorerList.setPath(this.owner.pathBar.getPath());
        --this.owner.pendingIndex;
        if (this.owner.pendingIndex < 0) {
            this.owner.forwardButton.setEnabled(false);
        }

        this.owner.backButton.setEnabled(true);
    }
}
