package ru.syleno.audio.audioeditor.controls.actions;

/** TrackStatus value - 1 to switch case: 1 saved icon, 2 fail icon, 0 no icon. */
final class TrackStatusMap {
    static final int[] CASES = {1, 2, 0};

    private TrackStatusMap() {}
}
