package ru.syleno.audio.audioeditor.controls.toolbar;

/** Receives the index of the menu item picked in a {@link ToolbarMenu}. */
public interface ActionListener {
    void onAction(int index);
}
