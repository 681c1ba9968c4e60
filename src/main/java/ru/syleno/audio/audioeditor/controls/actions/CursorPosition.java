/*
 * Three positions; copyValues returns a new array on each call.
 */
package ru.syleno.audio.audioeditor.controls.actions;

public enum CursorPosition {
    START, CURSOR, END;

    public static CursorPosition[] copyValues() {
        return (CursorPosition[]) values().clone();
    }
}
