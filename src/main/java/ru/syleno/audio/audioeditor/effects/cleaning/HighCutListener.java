/*
 * Shows the high cut-off slider's value and stores it as a string in the owner's paramCache under
 * highCutKey.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class HighCutListener implements SeekBarListener {
    private BandpassEffect owner;

    HighCutListener(BandpassEffect owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.highCutText.setText(Integer.toString(value));
        owner.paramCache.put(BandpassEffect.highCutKey, Integer.toString(value));
    }
}
