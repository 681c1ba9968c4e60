/*
 * Copies the progress of the owning FilterDelay's deltimeLeftBar into its currentValues map under
 * keyDeltimeLeft, and shows it in deltimeLeftValue followed by a localized suffix.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class CountListener implements SeekBarListener {
    private FilterDelay master;

    CountListener(FilterDelay master) {
        this.master = master;
    }

    @Override
    public void onValueChanged(int progress) {
        // Reads the bar's own progress rather than the argument, so the label and the map show the
        // same number; a progress of 250 gives "250 " plus the suffix.
        String text = Integer.toString(master.deltimeLeftBar.getProgress()) + " " + master.presetType.getString2(LanguageManager.KEY_DIALOG);
        master.currentValues.put(FilterDelay.keyDeltimeLeft, Integer.toString(master.deltimeLeftBar.getProgress()));
        master.deltimeLeftValue.setText(text);
    }
}
