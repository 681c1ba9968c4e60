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
        parent.parent.activity.document.showDialog(parent.parent.activity.stringProvider.getString(parent.parent.activity, DirectCutter.menuKeyOne), parent.parent.activity, MessageType.ERROR, AlertType.INFO, null, null);
    }

    private ExportRunnable parent;
}
