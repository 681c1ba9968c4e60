package ru.syleno.audio.audioeditor.controls.actions;

/** Save result shown per row of the tag editor's list (1-based, see TrackStatusMap). */
final class TrackStatus {
    static final int SAVED = 1;
    static final int FAILED = 2;
    static final int PENDING = 3;

    private TrackStatus() {}
}
