/*
 * Reports each document a picker returned to the callback, one call per URI.
 */
package ru.syleno.audio.audioeditor.lang;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

/** Hands the documents of a picker result (one or several) to the callback. */
public final class PickResultHandler {
    private final FilePickCallback callback;

    public PickResultHandler(FilePickCallback callback) {
        this.callback = callback;
    }

    public void onResult(int resultCode, Intent data) {
        // A cancelled or empty result reports nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ClipData clips = data.getClipData();
        // Multi-select answers arrive as ClipData and are reported in item order. A single pick
        // arrives through getData. With neither, nothing is reported.
        if (clips != null) {
            for (int i = 0; i < clips.getItemCount(); i++) {
                callback.onFilePicked(clips.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            callback.onFilePicked(data.getData());
        }
    }
}
