package ru.syleno.audio.audioeditor.controls.graph;

/** Track kinds of a {@link PeakEditor} (ThreeStateMode numbers): PEAKS shows the waveform. */
public final class PeakEditorConstants {
    public static final int PEAKS = ThreeStateMode.FIRST;
    public static final int TRACK_MODE_DEFAULT = PEAKS;
    public static final int DEFAULT_MODE = PEAKS;

    private PeakEditorConstants() {
    }
}
