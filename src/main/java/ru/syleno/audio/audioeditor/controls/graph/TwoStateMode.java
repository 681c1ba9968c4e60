package ru.syleno.audio.audioeditor.controls.graph;

/** Layout of the track rows: FIRST the first track fills the height, SECOND all share it. */
final class TwoStateMode {
    static final int FIRST = 1;
    static final int SECOND = 2;

    private TwoStateMode() {
    }

    static int[] values() {
        return new int[] {FIRST, SECOND};
    }
}
