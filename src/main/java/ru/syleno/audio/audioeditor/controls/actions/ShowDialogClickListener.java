/*
 * Opens an input box titled for adding a selection and makes it the host screen. Its apply action
 * goes to a SelectionAddClickListener that holds both this listener and the box.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ShowDialogClickListener
implements View.OnClickListener
{
    final EditorPanel editor;

    @Override
    public final void onClick(View v)
    {
        InputBoxFooter inputDialog = new InputBoxFooter(editor.host, editor.resources.getMessage(editor, EditorPanel.ADD_SELECTION_TITLE), editor);
        inputDialog.setApplyListener(new SelectionAddClickListener(this, inputDialog));
        editor.host.setScreen(inputDialog);
    }

    ShowDialogClickListener(EditorPanel panel)
    {
        editor = panel;
    }
}
