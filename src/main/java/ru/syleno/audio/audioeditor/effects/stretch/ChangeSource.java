/*
 * Constants naming which slider last set the pitch change, semitones or ratio.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

final class ChangeSource {
    public static final int SEMITONES = 1;
    public static final int RATIO = 2;

    protected ChangeSource() {
    }

    static {
        int[] values = {1, 2};
    }
}
