package ru.syleno.audio.audioeditor.controls.std;

/** Record button states, numbered as {@link ActionConstants}: IDLE released, START pressed. */
public final class ButtonState {
    public static final int IDLE = ActionConstants.RELEASED;
    public static final int START = ActionConstants.PRESSED;
    public static final int STOP = ActionConstants.INACTIVE;

    private ButtonState() {
    }

    public static int[] values() {
        return new int[] {IDLE, START, STOP};
    }
}
