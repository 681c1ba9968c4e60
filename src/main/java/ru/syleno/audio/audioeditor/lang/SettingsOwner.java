package ru.syleno.audio.audioeditor.lang;

import java.util.Map;

/** An owner of settings that SettingsStore keeps under its key, with their default values. */
public interface SettingsOwner {

    String getKey();

    Map createValueMap();
}
