/*
 * Package-private fade direction codes with the same values as FadeDirection.
 */
package ru.syleno.audio.audioeditor.effects.volume;

final class FadeKind {

    public static final int FADE_IN = 1;
    public static final int FADE_OUT = 2;

}
