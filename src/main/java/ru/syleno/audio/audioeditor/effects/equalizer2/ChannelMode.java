package ru.syleno.audio.audioeditor.effects.equalizer2;

/** Filter of the sweeping phaser (the input mode of {@link Modulator}). */
final class ChannelMode {

    /** Attenuates both sides of the swept frequency. */
    static final int BANDPASS = 1;
    /** Attenuates the frequencies above the swept one. */
    static final int LOWPASS = 2;

    private ChannelMode() {
    }
}
