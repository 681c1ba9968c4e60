/*
 * Enables the edit and remove marker buttons on every selection change; the index is ignored, and
 * nothing here disables the buttons again.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.MarkersListener;

final class ProgressListener
    implements MarkersListener
{

    ProgressListener(DirectCutter directcutter)
    {
        activity = directcutter;
    }

    @Override
    public final void onSelectionChanged(int i)
    {
        activity.editMarkerButton.setEnabled(true);
        activity.removeMarkerButton.setEnabled(true);
    }

    private DirectCutter activity;
}
