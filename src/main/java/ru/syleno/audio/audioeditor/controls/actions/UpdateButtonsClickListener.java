package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.SortedSet;

import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenu;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class UpdateButtonsClickListener
implements View.OnClickListener
{
    private EditorPanel editor;
    private ToolbarMenu buttons;

    UpdateButtonsClickListener(EditorPanel panel, ToolbarMenu toolbarButtons)
    {
        this.editor = panel;
        this.buttons = toolbarButtons;
    }

    @Override
    public final void onClick(View v)
    {
        // Reads both the single selection and the selection set from the toolbar controller.
        TimeRange selection = editor.host.getToolbarController().getSelection();
        SortedSet selections = editor.host.getToolbarController().getMarkers();
        // Button 1 (the selection) is enabled when there is a selection of at least 10. Button 2
        // (one file per marker) is enabled when there are markers.
        buttons.setEnabled(1, selection != null && selection.getLength() >= 10);
        buttons.setEnabled(2, selections != null && selections.size() > 0);
    }
}
