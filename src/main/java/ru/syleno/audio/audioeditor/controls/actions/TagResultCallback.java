/*
 * Single-method callback through which a TagInfo result is handed back.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.opus.TagInfo;

public interface TagResultCallback {

    void onResult(final TagInfo info);
}
