/*
 * Stores the tag editor's result as the footer's selectedFolder, reaching the footer through the
 * listener that created this callback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.opus.TagInfo;

final class FolderPickedCallback implements TagResultCallback {
    private FolderClickListener owner;

    FolderPickedCallback(FolderClickListener folderClickListener) {
        owner=folderClickListener;
    }

    @Override
    public final void onResult(TagInfo ti) {
        owner.owner.selectedFolder=ti;
    }
}
