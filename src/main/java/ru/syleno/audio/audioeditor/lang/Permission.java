package ru.syleno.audio.audioeditor.lang;

/** Runtime permissions the app asks for; the ordinal is the request code. */
public enum Permission {
    READ_EXTERNAL_STORAGE,
    WRITE_EXTERNAL_STORAGE,
    USE_MIC;

    public static Permission[] getValues() {
        return values();
    }
}
