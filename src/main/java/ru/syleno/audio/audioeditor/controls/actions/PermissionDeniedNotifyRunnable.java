package ru.syleno.audio.audioeditor.controls.actions;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            WriteStoragePermissionRunnable

final class PermissionDeniedNotifyRunnable
    implements Runnable
{

    PermissionDeniedNotifyRunnable(WriteStoragePermissionRunnable writestoragepermissionrunnable)
    {
        parent = writestoragepermissionrunnable;
    }

    @Override
    public final void run()
    {
        parent.parent.activity.document.showDialog(parent.parent.activity.stringProvider.getString(parent.parent.activity, DirectCutter.menuKeyOne), parent.parent.activity, MessageType.ERROR, AlertType.INFO, null, null);
    }

    private WriteStoragePermissionRunnable parent;
}
