package ru.syleno.audio.audioeditor.lang;

import java.util.Map;

/** A screen or part whose texts LanguageManager looks up: its sections of keys, and its tag. */
public interface Configurable {

    Map getTranslationMap();

    String getScreenTag();
}
