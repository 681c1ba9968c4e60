package ru.syleno.audio.audioeditor.lang;

/** Where a language package comes from (LanguageFile.getType(); SettingsStore saves 1, 2, 3). */
public final class LoadSource {

    public static final int FILE = 1;
    public static final int ASSET = 2;
    public static final int BUILTIN = 3;

    private LoadSource() {
    }
}
