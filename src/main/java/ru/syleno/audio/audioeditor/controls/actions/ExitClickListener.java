/*
 * Leaves an editing state through whichever owner it was built with. Each constructor sets exactly
 * one of three fields, and onClick checks them in the order cutter, tag editor, then the runnable
 * chain.
 */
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

    ExitClickListener(DirectCutter directcutter)
    {
        cutter = directcutter;
    }

    ExitClickListener(TagEditorTool tageditortool)
    {
        tagEditor = tageditortool;
    }

    @Override
    public final void onClick(View view)
    {
        // The cutter path and the tag editor path both return to the main screen and stop there.
        if(cutter != null)
        {
            cutter.document.resetToMainScreen();
            return;
        }
        if(tagEditor != null)
        {
            tagEditor.host.resetToMainScreen();
            return;
        }
        // Reached only when the listener was built from ShowExitToolbarRunnable. It puts back the
        // cutter's own toolbar and time-code footer and turns editing off, undoing what that
        // runnable set up.
        parent.parent.parent.activity.document.setToolbarView(parent.parent.parent.activity.toolbar);
        parent.parent.parent.activity.document.setFooterView(parent.parent.parent.activity.timeCodeView.getView());
        parent.parent.parent.activity.setEditingEnabled(false);
    }

    private ShowExitToolbarRunnable parent;
    private DirectCutter cutter;
    private TagEditorTool tagEditor;
}
