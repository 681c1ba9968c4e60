package ru.syleno.audio.audioeditor.effects.volume;

/**
 * volume fade effect direction: increasing or decreasing
 */
public final class FadeDirection {

    public static final int FADE_IN = 1;
    public static final int FADE_OUT = 2;

}
