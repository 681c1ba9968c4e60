package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class LowDbListener implements SeekBarListener {
    private BandpassEffect owner;

    LowDbListener(BandpassEffect owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.lowDbText.setText(Integer.toString(value));
        // While "eliminate" is on the part is removed completely (no level is kept)
        if (!owner.lowElimCheck.isCheckedState()) {
            owner.paramCache.put(BandpassEffect.lowDbKey, Integer.toString(value));
        }
    }
}
