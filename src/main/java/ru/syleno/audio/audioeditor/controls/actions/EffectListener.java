/*
 * Sample sink that stores each processed buffer in slot 0 of the render runnable's segments, so
 * each call overwrites the previous buffer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.effects.downmix.SampleProcessor;

final class EffectListener implements SampleProcessor {
    private RenderRunnable effects;

    EffectListener(RenderRunnable effects) {
        this.effects = effects;
    }

    @Override
    public final void process(AudioBuffer audioBuffer) {
        effects.segments[0] = audioBuffer;
    }
}
