/*
 * On click, runs ExportRunnable directly, unless getFlavorType() on b returns 2 or more and the
 * audio to export is long; in that case a ConfirmDialog is shown instead.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ExportClickListener
    implements View.OnClickListener
{

    ExportClickListener(DirectCutter directcutter)
    {
        activity = directcutter;
    }

    @Override
    public final void onClick(View view)
    {
        Runnable runnable = new ExportRunnable(this);
        if(android.support.v4.media.b.getFlavorType() >= 2)
        {
            TimeRange timerange = activity.peakEditor.getSelection();
            // Without a selection the whole document length is tested, otherwise only the
            // selection's length. Either counts as too long above sampleRate * 60 * 5 samples,
            // e.g. 13,230,000 at 44100.
            if(timerange == null && activity.audioDocument.getLength() > activity.audioDocument.getSampleRate() * 60 * 5 || timerange != null && timerange.getLength() > activity.audioDocument.getSampleRate() * 60 * 5)
            {
                ConfirmDialog confirmdialog = new ConfirmDialog(activity.document);
                activity.document.setScreen(confirmdialog);
                return;
            }
        }
        runnable.run();
    }

    final DirectCutter activity;
}
