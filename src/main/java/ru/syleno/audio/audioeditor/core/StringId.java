package ru.syleno.audio.audioeditor.core;

/** Keys of the app-wide strings. */
public final class StringId {
    public static final String UNIT_MB = "MB";

    private StringId() {
    }
}
