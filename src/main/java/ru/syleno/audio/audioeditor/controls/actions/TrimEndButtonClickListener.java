/*
 * Click handler that moves the cutter's selection end to the peak editor's end marker, through
 * DirectCutter.trimEnd.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** Sets the selection end to the cursor position. */
final class TrimEndButtonClickListener implements View.OnClickListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    TrimEndButtonClickListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onClick(View view) {
        // trimEnd is static and takes the cutter explicitly; the marker is passed as is, with no
        // Timecode conversion in between.
        DirectCutter.trimEnd(cutter, cutter.peakEditor.getEndMarker());
    }
}
