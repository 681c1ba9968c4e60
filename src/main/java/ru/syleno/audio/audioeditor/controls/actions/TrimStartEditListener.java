/*
 * Receives a time from the trim start field's seek callback, converts it to a sample position and
 * passes that to DirectCutter.trimStart.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** A time typed into the trim start field becomes the selection start. */
final class TrimStartEditListener implements SeekListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    TrimStartEditListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onSeek(Timecode time) {
        // The conversion reads the loader's chunk size each time a time is entered, so the
        // resulting start depends on the loader's state at that moment rather than at
        // construction.
        DirectCutter.trimStart(cutter, Timecode.toSamples(time, loader.getChunkSize()));
    }
}
