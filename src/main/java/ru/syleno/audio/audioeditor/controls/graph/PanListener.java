package ru.syleno.audio.audioeditor.controls.graph;

/** Handler the mixer gives its panel for offset changes; the panel only keeps it. */
final class PanListener {

    private final VisualMixer mixer;

    PanListener(VisualMixer mixer) {
        this.mixer = mixer;
    }
}
