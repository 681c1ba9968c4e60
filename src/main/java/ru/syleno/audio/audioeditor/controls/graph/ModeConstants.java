package ru.syleno.audio.audioeditor.controls.graph;

/** Column labels of a {@link Charter}: none, the column index, or the given labels. */
final class ModeConstants {
    static final int NONE = 0;
    static final int INDEX = 1;
    static final int LABELS = 2;
    static final int FIRST = INDEX;
    static final int SECOND = LABELS;

    private ModeConstants() {
    }

    static int[] values() {
        return new int[] {NONE, INDEX, LABELS};
    }
}
