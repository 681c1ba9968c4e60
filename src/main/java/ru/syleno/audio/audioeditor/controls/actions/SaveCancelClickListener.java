/*
 * Cancel handler of the question dialog opened by SaveClickListener. It turns editing off and
 * restores the toolbar's earlier enabled state, leaving the markers untouched.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

// Referenced classes of package ru.syleno.audio.audioeditor.controls.actions:
//            SaveClickListener

final class SaveCancelClickListener
    implements View.OnClickListener
{

    SaveCancelClickListener(SaveClickListener saveclicklistener)
    {
        parent = saveclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
        parent.activity.setEditingEnabled(false);
        parent.activity.toolbar.restoreEnabled();
    }

    private SaveClickListener parent;
}
