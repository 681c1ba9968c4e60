/*
 * Plain int constants passed to Button.setStyle. ICON_WITH_TEXT is the same value as
 * ICON_AND_TEXT, and styles that Button.applyLook does not test, such as DEFAULT and TEXT, get a
 * left icon and a transparent background.
 */
package ru.syleno.audio.audioeditor.controls.std;

/** Looks of a {@link Button}. */
public final class ButtonStyle {
    public static final int DEFAULT = 0;
    public static final int ICON = 1;
    public static final int ICON_AND_TEXT = 2;
    public static final int ICON_WITH_TEXT = ICON_AND_TEXT;
    public static final int TEXT = 3;
    public static final int FOOTER = 4;
    public static final int PRIMARY = 5;
    public static final int DIALOG = 6;

    private ButtonStyle() {
    }
}
