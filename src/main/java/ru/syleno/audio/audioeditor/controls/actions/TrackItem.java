package ru.syleno.audio.audioeditor.controls.actions;

import android.net.Uri;

import ru.syleno.audio.audioeditor.lang.FileSource;

/** One file in the tag editor's list: its Uri, readable as a file path. */
final class TrackItem {
    private final Uri uri;

    TrackItem(Uri uri) {
        this.uri = uri;
    }

    /** The file path behind the Uri (content Uris are resolved through FileSource). */
    String getUri() {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return FileSource.getPath(uri);
    }

    String getName() {
        String path = getUri();
        return path == null ? uri.getLastPathSegment() : new java.io.File(path).getName();
    }
}
