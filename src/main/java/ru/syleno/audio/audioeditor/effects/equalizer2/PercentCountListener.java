/*
 * Copies the progress of the owning FilterDelay's effectLeftBar into currentValues under
 * keyEffectLeft, and shows it as a percentage in effectLeftValue.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class PercentCountListener implements SeekBarListener {
    private FilterDelay master;

    PercentCountListener(FilterDelay master) {
        this.master = master;
    }

    @Override
    public void onValueChanged(int progress) {
        // The value comes from the bar, not the argument: a progress of 75 stores "75" and shows
        // "75%".
        String text = Integer.toString(master.effectLeftBar.getProgress()) + "%";
        master.currentValues.put(FilterDelay.keyEffectLeft, Integer.toString(master.effectLeftBar.getProgress()));
        master.effectLeftValue.setText(text);
    }
}
