/*
 * Handles the check box that switches the low part of the band filter on or off. It enables or
 * dims that part's controls and keeps the owner's paramCache in line with them.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.widget.CompoundButton;
import android.widget.TextView;

/** Turns the part of the filter on or off. */
final class LowCheckListener implements CompoundButton.OnCheckedChangeListener {
    private BandpassEffect owner;
    private TextView dbCaption;
    private TextView cutCaption;

    LowCheckListener(BandpassEffect owner, TextView dbCaption, TextView cutCaption) {
        this.owner = owner;
        this.dbCaption = dbCaption;
        this.cutCaption = cutCaption;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // The level only applies while the part is on and "eliminate" is off.
        boolean levelOn = checked && !owner.lowElimCheck.isCheckedState();
        owner.lowCutSeek.setEnabled(checked);
        owner.lowElimCheck.setEnabled(checked);
        owner.lowDbSeek.setEnabled(levelOn);
        cutCaption.setAlpha(checked ? 1.0f : 0.5f);
        owner.lowCutText.setAlpha(checked ? 1.0f : 0.5f);
        dbCaption.setAlpha(levelOn ? 1.0f : 0.5f);
        owner.lowDbText.setAlpha(levelOn ? 1.0f : 0.5f);
        // Switching on stores the current sliders' values. Switching off removes both keys, so
        // processing treats the part as absent.
        if (checked) {
            owner.paramCache.put(BandpassEffect.lowCutKey, Integer.toString(owner.lowCutSeek.getValue()));
            if (levelOn) {
                owner.paramCache.put(BandpassEffect.lowDbKey, Integer.toString(owner.lowDbSeek.getValue()));
            }
        } else {
            owner.paramCache.remove(BandpassEffect.lowCutKey);
            owner.paramCache.remove(BandpassEffect.lowDbKey);
        }
    }
}
