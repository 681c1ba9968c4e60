/*
 * Shows the low cut-off slider's value and stores it as a string in the owner's paramCache under
 * lowCutKey.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class LowCutListener implements SeekBarListener {
    private BandpassEffect owner;

    LowCutListener(BandpassEffect owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.lowCutText.setText(Integer.toString(value));
        owner.paramCache.put(BandpassEffect.lowCutKey, Integer.toString(value));
    }
}
