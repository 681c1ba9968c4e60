package ru.syleno.audio.audioeditor.controls.actions;

/**
 * The buttons of a message box (MainController.showMessageDialog, arg 4); MessageBoxFooter builds
 * them: OK; YES and NO; OK and CANCEL; YES, NO and CANCEL.
 */
public final class AlertType {

    public static final int OK = 1;
    public static final int YES_NO = 2;
    public static final int OK_CANCEL = 3;
    public static final int YES_NO_CANCEL = 4;

    public static final int SINGLE = OK;
    public static final int DEFAULT = OK;
    public static final int INFO = OK;
    public static final int ALERT = OK;
    public static final int NONE = OK;
    public static final int CONFIRM = YES_NO;

    private AlertType() {
    }
}
