package ru.syleno.audio.audioeditor.effects.equalizer2;

/** Sweep shape of the sweeping phaser (the modulation type of {@link Modulator}). */
final class OutputMode {

    static final int SINE = 1;
    static final int TRIANGLE = 2;
    static final int LOGARITHMIC = 3;

    private OutputMode() {
    }
}
