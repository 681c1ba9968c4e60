package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/** A tap on the waveform may have changed the selection: the footer, trim fields and buttons follow. */
final class PeakClickListener implements View.OnClickListener {
    private DirectCutter cutter;

    PeakClickListener(DirectCutter cutter) {
        this.cutter = cutter;
    }

    @Override
    public final void onClick(View view) {
        DirectCutter.showSelection(cutter);
    }
}
