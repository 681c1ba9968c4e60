/*
 * Starts adding a marker. It enables editing, puts the marker editor into the toolbar with
 * AddRegionClickListener as its OK action, clears the name, sets the time to the peak editor's end
 * marker converted from samples at the clip's sample rate, then shows the editor in the footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;

/** Opens the marker editor for a new marker at the cursor; its OK adds the marker (AddRegionClickListener). */
final class AddMarkerClickListener implements View.OnClickListener {
    private DirectCutter cutter;
    private WaveformLoader loader;

    AddMarkerClickListener(DirectCutter cutter, WaveformLoader loader) {
        this.cutter = cutter;
        this.loader = loader;
    }

    @Override
    public final void onClick(View view) {
        cutter.setEditingEnabled(true);
        cutter.document.setToolbarView(cutter.playerDb.withListener(new AddRegionClickListener(new CutterHost(cutter))));
        cutter.playerDb.setName("");
        cutter.playerDb.setTime(Timecode.fromSamples(cutter.peakEditor.getEndMarker(), cutter.sampleRate));
        cutter.document.setFooterView(cutter.playerDb.getView());
    }
}
