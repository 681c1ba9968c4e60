package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.graph.PeakListener;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** The cursor moved on the waveform: the footer shows its time, selection and trim fields follow. */
final class PeakEditorListener implements PeakListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    PeakEditorListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onPositionChanged(long position) {
        cutter.timeCodeView.setCursor(Timecode.fromSamples(position, loader.getChunkSize()));
        DirectCutter.showSelection(cutter);
    }
}
