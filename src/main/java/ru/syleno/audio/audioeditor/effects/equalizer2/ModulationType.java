package ru.syleno.audio.audioeditor.effects.equalizer2;

/** Delay sweep shape of the flanger. */
final class ModulationType {

    static final int SINE = 0;
    static final int LINEAR = 1;

    private ModulationType() {
    }
}
