/*
 * Stores the selected drop-down item's key, a rate in hertz such as "44100", under RATE_KEY in the
 * writer's outputParams, where setParams later parses it.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class SampleRateListener implements DropDownListener {
    private WavResampleWriter parent;

    SampleRateListener(WavResampleWriter writer) {
        this.parent = writer;
    }

    @Override
    public final void onItemSelected(String value, Object key) {
        this.parent.outputParams.put(WavResampleWriter.RATE_KEY, (String) key);
    }
}
