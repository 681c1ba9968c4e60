/*
 * Runs when write storage permission is refused for an export and shows an error dialog with
 * message key one, the same text PermissionDeniedNotifyRunnable uses.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class SaveFailureRunnable
    implements Runnable
{

    SaveFailureRunnable(ExportRunnable exportrunnable)
    {
        parent = exportrunnable;
    }

    @Override
    public final void run()
    {
        parent.parent.activity.document.showMessageDialog(parent.parent.activity.stringProvider.getMessage(parent.parent.activity, DirectCutter.messageKeyOne), parent.parent.activity, MessageType.ERROR, AlertType.INFO, null, null);
    }

    private ExportRunnable parent;
}
