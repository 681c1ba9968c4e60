/*
 * Handles the check box that switches the high part of the band filter on or off. It enables or
 * dims that part's controls and keeps the owner's paramCache in line with them.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.widget.CompoundButton;
import android.widget.TextView;

/** Turns the part of the filter on or off. */
final class HighCheckListener implements CompoundButton.OnCheckedChangeListener {
    private BandpassEffect owner;
    private TextView dbCaption;
    private TextView cutCaption;

    HighCheckListener(BandpassEffect owner, TextView dbCaption, TextView cutCaption) {
        this.owner = owner;
        this.dbCaption = dbCaption;
        this.cutCaption = cutCaption;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The level only applies while the part is on and "eliminate" is off.
        boolean levelOn = checked && !owner.highElimCheck.isCheckedState();
        owner.highCutSeek.setEnabled(checked);
        owner.highElimCheck.setEnabled(checked);
        owner.highDbSeek.setEnabled(levelOn);
        cutCaption.setAlpha(checked ? 1.0f : 0.5f);
        owner.highCutText.setAlpha(checked ? 1.0f : 0.5f);
        dbCaption.setAlpha(levelOn ? 1.0f : 0.5f);
        owner.highDbText.setAlpha(levelOn ? 1.0f : 0.5f);
        // When the part is switched on, the cache takes the sliders' current values. When it is
        // switched off, both keys go, so processing sees the part as absent.
        if (checked) {
            owner.paramCache.put(BandpassEffect.highCutKey, Integer.toString(owner.highCutSeek.getValue()));
            if (levelOn) {
                owner.paramCache.put(BandpassEffect.highDbKey, Integer.toString(owner.highDbSeek.getValue()));
            }
        } else {
            owner.paramCache.remove(BandpassEffect.highCutKey);
            owner.paramCache.remove(BandpassEffect.highDbKey);
        }
    }
}
