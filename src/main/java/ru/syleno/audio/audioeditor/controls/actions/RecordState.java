package ru.syleno.audio.audioeditor.controls.actions;

/** States of the recorder screen (1-based, RecorderSwitchMaps.recordStateMap is indexed by value - 1). */
final class RecordState {
    static final int IDLE = 1;
    static final int INITIAL = IDLE;
    static final int RECORDING = 2;

    private RecordState() {}

    static int[] values() {
        return new int[] {IDLE, RECORDING};
    }
}
