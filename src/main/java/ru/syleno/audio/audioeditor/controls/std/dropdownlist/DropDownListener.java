package ru.syleno.audio.audioeditor.controls.std.dropdownlist;

/** Receives the name and value of the item the user picked in a {@link DropDownList}. */
public interface DropDownListener {
    void onItemSelected(String name, Object value);
}
