package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            ShowExitToolbarRunnable

final class ExitClickListener
    implements View.OnClickListener
{

    ExitClickListener(ShowExitToolbarRunnable showexittoolbarrunnable)
    {
        parent = showexittoolbarrunnable;
    }

    @Override
    public final void onClick(View view)
    {
        parent.parent.parent.activity.document.setToolbar(parent.parent.parent.activity.toolbar);
        parent.parent.parent.activity.document.setContent(parent.parent.parent.activity.timeCodeView.getTime());
        parent.parent.parent.activity.setEditingEnabled(false);
    }

    private ShowExitToolbarRunnable parent;
}
