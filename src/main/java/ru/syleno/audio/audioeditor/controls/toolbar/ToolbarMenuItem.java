package ru.syleno.audio.audioeditor.controls.toolbar;

/** One entry of a {@link ToolbarMenu}: its icon (id) and title. */
public final class ToolbarMenuItem {

    final int id;

    final String title;

    public ToolbarMenuItem(int icon, String title) {
        this.id = icon;
        this.title = title;
    }
}
