/*
 * Lists the preamp and ten fixed bands; the listeners use each ordinal as an index into gain
 * arrays, with the preamp at 0.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

public enum EqBand {
    EQ_PREAMP,

    EQ_32HZ, //01
    EQ_64HZ, //02
    EQ_125HZ,
    EQ_250HZ,
    EQ_500HZ,

    EQ_1KHZ, //06
    EQ_2KHZ,
    EQ_4KHZ, //08
    EQ_8KHZ,
    EQ_16KHZ; //10

    public static EqBand[] bands() {
        return EqBand.values().clone();
    }
}
