/*
 * Acts as both the button's click listener and the picker's callback. A click opens the document
 * picker with the tool's MIME types, and each URI handed back is added to the tool.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.net.Uri;
import android.view.View;

import ru.syleno.audio.audioeditor.lang.FilePickCallback;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

/** Adds files to the tag editor through the system document picker. */
final class OpenListener implements View.OnClickListener, FilePickCallback {
    private TagEditorTool owner;

    OpenListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FileTaskController.openDocumentPicker(owner.mimeTypes, this, true);
    }

    @Override
    public final void onFilePicked(Uri uri) {
        owner.addFile(uri);
    }
}
