package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * The audio copied in the editor, kept in a file until the next copy.
 */
final class Clipboard {

    private static AudioSource content;

    private Clipboard() {
    }

    static synchronized void copy(AudioSource clip, TimeRange range, String path) throws IOException {
        if (content != null) {
            content.close();
        }
        content = null;
        content = clip.createCopy(range, path);
    }

    /** The copied audio, null before the first copy. */
    static synchronized AudioSource getContent() {
        return content;
    }
}
