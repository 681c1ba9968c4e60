package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class HighDbListener implements SeekBarListener {
    private BandpassEffect owner;

    HighDbListener(BandpassEffect owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.highDbText.setText(Integer.toString(value));
        // While "eliminate" is on the part is removed completely (no level is kept)
        if (!owner.highElimCheck.isCheckedState()) {
            owner.paramCache.put(BandpassEffect.highDbKey, Integer.toString(value));
        }
    }
}
