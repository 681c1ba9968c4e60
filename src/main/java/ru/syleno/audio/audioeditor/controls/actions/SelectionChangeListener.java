/*
 * Drop-down listener that, on any selection, reads the destination drop-down's value and enables
 * the move button only when that folder can be written; the value and index arguments go unused.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class SelectionChangeListener implements DropDownListener {
    private FileOpenPanel editor;

    SelectionChangeListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(String value, Object index) {
        String selectedValue = ((FileOpenPanel) editor).destDropDown.getValue();
        editor.moveButton.setEnabled(FileTaskController.canWriteTo(selectedValue));
    }
}
