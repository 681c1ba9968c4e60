package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** Jog slider: moves the selection end by the given number of pixels (scale samples each). */
final class TrimEndSliderListener implements SeekBarListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    TrimEndSliderListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onValueChanged(int increment) {
        DirectCutter.trimEnd(cutter, DirectCutter.selectionEnd(cutter) + increment * cutter.peakEditor.getScale());
    }
}
