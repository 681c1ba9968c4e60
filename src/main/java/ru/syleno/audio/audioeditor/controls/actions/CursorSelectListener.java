/*
 * Drop-down listener that stores the chosen item in the append panel's cursorPosition field.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class CursorSelectListener implements DropDownListener {
    private FileAppendPanel screen;

    CursorSelectListener(FileAppendPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemSelected(String title, Object value) {
        // The item value must be a CursorPosition, or this cast throws.
        this.screen.cursorPosition = (CursorPosition) value;
    }
}
