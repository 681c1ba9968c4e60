/*
 * Copies the progress of the owning FilterDelay's deltimeRightBar into currentValues under
 * keyDeltimeRight, and shows it in deltimeRightValue followed by a localized suffix.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class SecondCountListener implements SeekBarListener {
    private FilterDelay master;

    SecondCountListener(FilterDelay master) {
        this.master = master;
    }

    @Override
    public void onValueChanged(int progress) {
        // The number comes from the bar itself rather than the argument, so a progress of 120
        // shows "120 " plus the suffix and stores "120".
        String text = Integer.toString(master.deltimeRightBar.getProgress()) + " " + master.presetType.getString2(LanguageManager.KEY_DIALOG);
        master.currentValues.put(FilterDelay.keyDeltimeRight, Integer.toString(master.deltimeRightBar.getProgress()));
        master.deltimeRightValue.setText(text);
    }
}
