package ru.syleno.audio.audioeditor.controls.std;

/** States reported by the mixer's play button: STOP when released, MIX when pressed. */
public final class ToolbarAction {
    public static final int STOP = ActionConstants.RELEASED;
    public static final int MIX = ActionConstants.PRESSED;

    private ToolbarAction() {
    }
}
