/*
 * Receives a time from the trim end field's seek callback, converts it to a sample position and
 * passes that to DirectCutter.trimEnd.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** A time typed into the trim end field becomes the selection end. */
final class TrimEndEditListener implements SeekListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    TrimEndEditListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onSeek(Timecode time) {
        // The conversion uses the loader's chunk size at the moment of the edit, not at
        // construction, so the same typed time can give different positions after the loader
        // changes.
        DirectCutter.trimEnd(cutter, Timecode.toSamples(time, loader.getChunkSize()));
    }
}
