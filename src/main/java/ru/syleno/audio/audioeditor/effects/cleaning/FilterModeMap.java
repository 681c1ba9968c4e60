package ru.syleno.audio.audioeditor.effects.cleaning;

/**
 * Side of the cut-off frequency attenuated by {@link BandpassEffect#attenuateBand}, by mode
 * (1 = the low-pass part, 2 = the high-pass part): 1 attenuates above it, 2 below it.
 */
final class FilterModeMap {

    static final int[] modes = {1, 2};

    private FilterModeMap() {
    }
}
