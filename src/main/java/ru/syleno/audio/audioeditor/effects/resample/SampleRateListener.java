/*
 * Drop-down handler that stores the selected item's value, such as "44100", under SAMPLE_RATE_KEY
 * in settings; a value that is not a String makes the cast throw.
 */
package ru.syleno.audio.audioeditor.effects.resample;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class SampleRateListener implements DropDownListener {

    private ResampleEffect owner;

    SampleRateListener(ResampleEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String prompt, Object value) {
        owner.settings.put(ResampleEffect.SAMPLE_RATE_KEY, (String) value);
    }
}
