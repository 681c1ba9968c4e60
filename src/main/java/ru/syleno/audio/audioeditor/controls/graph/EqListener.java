package ru.syleno.audio.audioeditor.controls.graph;

/** Handler the mixer gives its panel for equalizer changes; the panel only keeps it. */
final class EqListener {

    private final VisualMixer mixer;

    EqListener(VisualMixer mixer) {
        this.mixer = mixer;
    }
}
