/*
 * Copies the progress of the owning FilterDelay's effectRightBar into currentValues under
 * keyEffectRight, and shows it as a percentage in effectRightValue.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class DepthCountListener implements SeekBarListener {
    private FilterDelay master;

    DepthCountListener(FilterDelay master) {
        this.master = master;
    }

    @Override
    public void onValueChanged(int progress) {
        // Takes the value from the bar rather than the argument, so a progress of 40 stores "40"
        // and displays "40%".
        String text = Integer.toString(master.effectRightBar.getProgress()) + "%";
        master.currentValues.put(FilterDelay.keyEffectRight, Integer.toString(master.effectRightBar.getProgress()));
        master.effectRightValue.setText(text);
    }
}
