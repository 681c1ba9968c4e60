package ru.syleno.audio.audioeditor.core;

import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Keys of the app-wide strings. */
public final class StringId {
    public static final String UNIT_MB = StringDecoder.ds(new byte[] {});

    private StringId() {
    }
}
