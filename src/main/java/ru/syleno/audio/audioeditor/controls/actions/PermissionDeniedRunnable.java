package ru.syleno.audio.audioeditor.controls.actions;

final class PermissionDeniedRunnable
    implements Runnable
{

    PermissionDeniedRunnable(OpenFileClickListener openfileclicklistener)
    {
        parent = openfileclicklistener;
    }

    @Override
    public final void run()
    {
        parent.activity.document.showDialog(parent.activity.stringProvider.getString(parent.activity, DirectCutter.menuKeyTwo), parent.activity, MessageType.ERROR, AlertType.INFO, null, null);
    }

    private OpenFileClickListener parent;
}
