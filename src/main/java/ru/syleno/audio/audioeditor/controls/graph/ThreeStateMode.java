package ru.syleno.audio.audioeditor.controls.graph;

/** Track kinds: FIRST peaks, SECOND shape, THIRD level (see GridModeMaps.threeStateModeMap). */
final class ThreeStateMode {
    static final int FIRST = 1;
    static final int SECOND = 2;
    static final int THIRD = 3;

    private ThreeStateMode() {
    }

    static int[] values() {
        return new int[] {FIRST, SECOND, THIRD};
    }
}
