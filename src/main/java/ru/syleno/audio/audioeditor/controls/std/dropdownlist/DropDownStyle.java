/*
 * Integer style codes for DropDownList.setStyle; any other number gives the SIMPLE look.
 */
package ru.syleno.audio.audioeditor.controls.std.dropdownlist;

/** Looks of a {@link DropDownList}. */
public final class DropDownStyle {
    public static final int SIMPLE = 0;
    public static final int FOOTER = 1;
    public static final int TEXT = 2;

    private DropDownStyle() {
    }
}
