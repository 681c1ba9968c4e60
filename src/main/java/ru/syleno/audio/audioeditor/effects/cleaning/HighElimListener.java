/*
 * Handles the "eliminate" check box of the high part. While it is checked, the level slider is
 * disabled and dimmed, and its key is kept out of paramCache.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.widget.CompoundButton;
import android.widget.TextView;

/** "Eliminate": removes the part completely instead of lowering it by the set level. */
final class HighElimListener implements CompoundButton.OnCheckedChangeListener {
    private BandpassEffect owner;
    private TextView dbCaption;

    HighElimListener(BandpassEffect owner, TextView dbCaption) {
        this.owner = owner;
        this.dbCaption = dbCaption;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        owner.highDbSeek.setEnabled(!checked);
        float alpha = checked ? 0.5f : 1.0f;
        dbCaption.setAlpha(alpha);
        owner.highDbText.setAlpha(alpha);
        if (checked) {
            owner.paramCache.remove(BandpassEffect.highDbKey);
        } else {
            // Unchecking puts the slider's current level back into the cache.
            owner.paramCache.put(BandpassEffect.highDbKey, Integer.toString(owner.highDbSeek.getValue()));
        }
    }
}
