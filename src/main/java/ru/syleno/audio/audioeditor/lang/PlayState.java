/*
 * Integer player states, held in SpectrumSource.state and passed to its listener.
 */
package ru.syleno.audio.audioeditor.lang;

/** Player states. */
public final class PlayState {
    public static final int STOPPED = 0;
    public static final int PLAYING = 1;

    private PlayState() {
    }
}
