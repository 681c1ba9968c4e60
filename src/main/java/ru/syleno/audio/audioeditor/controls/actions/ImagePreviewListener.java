/*
 * Toggle for the image preview in a FileOpenPanel: a state that maps to case 1 shows the current
 * file as a bitmap in the workspace, and a state that maps to case 2 puts the file list back.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;

final class ImagePreviewListener implements ToolbarListener {
    private FileOpenPanel owner;

    ImagePreviewListener(FileOpenPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(int state) {
        // state must be at least 1 and must index within ButtonStateMap.switchMap.
        switch (ButtonStateMap.switchMap[state - 1]) {
            case 1 :
                // BitmapFactory.decodeFile returns null for a file it cannot decode, so the
                // preview is then shown empty.
                Bitmap bitmap = BitmapFactory.decodeFile(this.owner.currentFile);
                this.owner.previewImage.setImageBitmap(bitmap);
                this.owner.controller.setWorkspaceView(this.owner.previewImage);
                break;
            case 2 :
                this.owner.controller.setWorkspaceView(this.owner.contentView);
                break;
            default :
                break;
        }
    }
}
