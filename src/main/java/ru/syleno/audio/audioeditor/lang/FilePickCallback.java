package ru.syleno.audio.audioeditor.lang;

import android.net.Uri;

/** Receives each document chosen in the system picker (FileTaskController.openDocumentPicker). */
public interface FilePickCallback {
    void onFilePicked(Uri uri);
}
