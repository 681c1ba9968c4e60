/*
 * Scrolls the waveform by dir times the effect's scroll step. A result below zero becomes 0, and
 * one past the track length becomes the last index.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class ScrollListener implements SeekBarListener
{
    private NoiseReduction effect;

    ScrollListener(NoiseReduction effect)
    {
        this.effect = effect;
    }

    @Override
    public void onValueChanged(int dir)
    {
        // E.g. a position of 500 with step 1000 and dir -1 gives -500, clamped to 0.
        long newViewStart = effect.waveform.getScrollPosition() + dir * effect.getScrollStep();
        long trackLength = effect.host.getToolbarController().getSource().getLength();
        if (newViewStart < 0)
            newViewStart = 0;
        if (newViewStart > trackLength)
            newViewStart = trackLength - 1;
        effect.waveform.setScrollPosition(newViewStart);
    }
}
