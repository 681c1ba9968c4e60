package ru.syleno.audio.audioeditor.controls.actions;

/** The case numbers the selection labels switch on, indexed by ScaleMode - 1: 1 end, 2 length. */
final class ModeSwitchMap {

    static final int[] modeOrdinals = new int[2];

    static {
        modeOrdinals[ScaleMode.ABSOLUTE - 1] = 1;
        modeOrdinals[ScaleMode.RELATIVE - 1] = 2;
    }

    private ModeSwitchMap() {
    }
}
