package ru.syleno.audio.audioeditor.controls.actions;

/** Gives the marker listeners their direct cutter. */
final class CutterHost {
    final DirectCutter cutter;

    CutterHost(DirectCutter cutter) {
        this.cutter = cutter;
    }
}
