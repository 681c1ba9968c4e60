package ru.syleno.audio.audioeditor.lang;

/** Quality choices of the share page, each bound to an encoder preset (SenderPage.getPreset). */
public enum QualityLevel {
    LOW, MIDDLE, GOOD, VOICE, LOSSLESS;

    public static QualityLevel[] getAll() {
        return values();
    }
}
