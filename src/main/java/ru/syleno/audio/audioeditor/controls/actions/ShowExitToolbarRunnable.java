/*
 * Runs after write permission is granted and switches the cutter into editing. It installs a
 * toolbar with a single exit button, shows the zoom controls as the footer and turns editing on.
 * The exit button's ExitClickListener reverses each of these steps.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            WriteStoragePermissionRunnable, ExitClickListener

final class ShowExitToolbarRunnable
    implements Runnable
{

    ShowExitToolbarRunnable(WriteStoragePermissionRunnable writestoragepermissionrunnable)
    {
        parent = writestoragepermissionrunnable;
    }

    @Override
    public final void run()
    {
        ToolbarView toolbarview = new ToolbarView(parent.parent.activity.document);
        toolbarview.addIconButton(R.drawable.toolbar_icon_exit, new ExitClickListener(this));
        parent.parent.activity.document.setToolbarView(toolbarview);
        parent.parent.activity.document.setFooterView(parent.parent.activity.zoomControls.getView());
        parent.parent.activity.setEditingEnabled(true);
    }

    final WriteStoragePermissionRunnable parent;
}
