package ru.syleno.audio.audioeditor.controls.actions;

/** The icon of a message box (MainController.showMessageDialog, arg 3); MessageBoxFooter draws it. */
public final class MessageType {

    public static final int INFO = 1;
    public static final int QUESTION = 2;
    public static final int ERROR = 3;
    public static final int WARNING = 4;

    private MessageType() {
    }
}
