/*
 * Steps the open-file panel back one folder. The shown path is pushed onto pendingDirs and
 * pendingIndex is counted up. The pendingFiles entry at lastIndex is then shown in the path bar
 * and the explorer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class BrowseBackClickListener implements View.OnClickListener {
    private FileOpenPanel owner;

    BrowseBackClickListener(FileOpenPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.pendingDirs.add(this.owner.pathBar.getPath());
        ++this.owner.pendingIndex;
        this.owner.pathBar.setPath((String) this.owner.pendingFiles.get(this.owner.lastIndex));
        this.owner.explorerList.setPath(this.owner.pathBar.getPath());
        // Once lastIndex drops below 0 no back entry is left, so back is disabled; forward is
        // always enabled.
        --this.owner.lastIndex;
        if (this.owner.lastIndex < 0) {
            this.owner.backButton.setEnabled(false);
        }

        this.owner.forwardButton.setEnabled(true);
    }
}
