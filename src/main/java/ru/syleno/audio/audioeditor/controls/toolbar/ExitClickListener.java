/*
 * Exit button handler: a tap asks the toolbar's controller to refresh its screens, nothing more.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.view.View;

final class ExitClickListener
    implements android.view.View.OnClickListener
{

    private ToolbarView toolbar;

    ExitClickListener(ToolbarView toolbar)
    {
        this.toolbar = toolbar;
    }

    @Override
    public final void onClick(View view)
    {
        toolbar.controller.refreshScreens();
    }
}
