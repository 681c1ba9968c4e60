/*
 * Seek handler that converts a timecode to a sample position using the source's sample rate, moves
 * the markers list there and refreshes it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.SeekListener;

final class PositionChangeListener implements SeekListener {
    private MarkersFooter controller;

    PositionChangeListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onSeek(Timecode timecode) {
        long samples = Timecode.toSamples(timecode, controller.activity.getToolbarController().getSource().getSampleRate());
        // Accepted only when 0 <= samples < sampleCount - 10: with 44100 samples, 44089 moves the
        // list and 44090 is ignored.
        if (samples < controller.activity.getToolbarController().getSource().getSampleCount() - 10L && samples >= 0L) {
            controller.markersList.getNavigation().setPosition(samples);
            controller.markersList.update();
        }
    }
}
