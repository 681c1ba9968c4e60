package ru.syleno.audio.audioeditor.controls.actions;

/** How the editor shows the selection: by its end (absolute) or by its length (relative). */
final class ScaleMode {

    static final int ABSOLUTE = 1;
    static final int RELATIVE = 2;
    static final int DEFAULT = ABSOLUTE;

    private ScaleMode() {
    }
}
