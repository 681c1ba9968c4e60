package ru.syleno.audio.audioeditor.controls.graph;

/** Handler the mixer gives its panel for volume changes; the panel only keeps it. */
final class VolumeListener {

    private final VisualMixer mixer;

    VolumeListener(VisualMixer mixer) {
        this.mixer = mixer;
    }
}
