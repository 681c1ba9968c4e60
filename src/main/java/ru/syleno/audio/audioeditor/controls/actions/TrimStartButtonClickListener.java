/*
 * Click handler that passes the peak editor's end marker to DirectCutter.trimStart, which moves
 * the cutter's selection start.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** Sets the selection start to the cursor position. */
final class TrimStartButtonClickListener implements View.OnClickListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    TrimStartButtonClickListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onClick(View view) {
        // trimStart is static and takes the cutter explicitly; the marker goes in unconverted,
        // unlike the typed-time listener, which goes through Timecode.
        DirectCutter.trimStart(cutter, cutter.peakEditor.getEndMarker());
    }
}
