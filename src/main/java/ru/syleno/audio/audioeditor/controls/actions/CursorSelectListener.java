package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class CursorSelectListener implements DropDownListener {
    private FileAppendPanel screen;

    CursorSelectListener(FileAppendPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void onSelected(String title, Object value) {
        // value must be a CursorPosition, or the cast throws ClassCastException. The title is
        // ignored.
        this.screen.selectedCursor = (CursorPosition) value;
    }
}
