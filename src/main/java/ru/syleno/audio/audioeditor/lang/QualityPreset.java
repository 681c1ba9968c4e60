package ru.syleno.audio.audioeditor.lang;

import java.util.Map;

/** An encoder (its display name, see PanelBase.createPanel) with the settings a quality level uses. */
final class QualityPreset {
    final String encoder;
    final Map params;

    QualityPreset(String encoder, Map params) {
        this.encoder = encoder;
        this.params = params;
    }
}
