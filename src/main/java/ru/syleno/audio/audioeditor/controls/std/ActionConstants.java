package ru.syleno.audio.audioeditor.controls.std;

/**
 * States a {@link PlayPauseButton} reports to its {@link ToolbarListener}: 1 when it goes back to
 * its released (stopped) state, 2 when it is pressed (playing).
 */
public final class ActionConstants {
    public static final int RELEASED = 1;
    public static final int PRESSED = 2;
    public static final int INACTIVE = 3;

    public static final int first = RELEASED;
    public static final int second = PRESSED;
    public static final int third = INACTIVE;

    public static final int STOP = RELEASED;
    public static final int PAUSE = RELEASED;
    public static final int PLAY = PRESSED;

    public static final int EDIT_TOOLS = RELEASED;
    public static final int EFFECTS = PRESSED;

    private static final int[] VALUES = {RELEASED, PRESSED, INACTIVE};

    private ActionConstants() {
    }

    public static int[] values() {
        return VALUES.clone();
    }

    /** Loads the constants, as values() does for the switch maps. */
    public static int[] initialize() {
        return values();
    }
}
