/*
 * Opens the tag editor on the current clip's tags when clicked. ColorChosenListener later writes
 * the edited tags back to the same clip through the toolbar controller.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ChooseColorClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        TagEditorTool tagEditor = new TagEditorTool(editor.host, editor.host.getToolbarController().getClip().getTags());
        tagEditor.setListener(new ColorChosenListener(this));
        editor.host.setScreen(tagEditor);
    }

    ChooseColorClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
