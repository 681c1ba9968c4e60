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
        // state must be at least 1 and must index within BitmapConfigMap.switchMap.
        switch (BitmapConfigMap.switchMap[state - 1]) {
            case 1 :
                // decodeFile returns null for an unreadable or non-image file, which leaves the
                // view empty.
                Bitmap bitmap = BitmapFactory.decodeFile(this.owner.imagePath);
                this.owner.imageView.setImageBitmap(bitmap);
                this.owner.controller.setWorkspaceView(this.owner.imageView);
                break;
            case 2 :
                // Puts the placeholder back into the workspace.
                this.owner.controller.setWorkspaceView(this.owner.placeholderView);
                break;
            default :
                break;
        }
    }
}
