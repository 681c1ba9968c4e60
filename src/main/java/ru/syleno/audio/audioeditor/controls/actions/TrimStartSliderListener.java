package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** Jog slider: moves the selection start by the given number of pixels (scale samples each). */
final class TrimStartSliderListener implements SeekBarListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    TrimStartSliderListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onValueChanged(int increment) {
        DirectCutter.trimStart(cutter, DirectCutter.selectionStart(cutter) + increment * cutter.peakEditor.getScale());
    }
}
