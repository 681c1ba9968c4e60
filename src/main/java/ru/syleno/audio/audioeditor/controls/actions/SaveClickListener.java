/*
 * Asks for confirmation with a question dialog. While the dialog is open, editing is on and the
 * toolbar is disabled, and either answer undoes this through SaveSuccessClickListener or
 * SaveCancelClickListener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class SaveClickListener
    implements View.OnClickListener
{

    SaveClickListener(DirectCutter directcutter)
    {
        activity = directcutter;
    }

    @Override
    public final void onClick(View view)
    {
        activity.setEditingEnabled(true);
        activity.toolbar.disableEnabled();
        activity.document.showMessageDialog(activity.stringProvider.getMessage(activity, DirectCutter.messageKeyNine), activity, MessageType.QUESTION, AlertType.CONFIRM, new SaveSuccessClickListener(this), new SaveCancelClickListener(this));
    }

    final DirectCutter activity;
}
