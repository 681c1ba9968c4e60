package ru.syleno.audio.audioeditor.effects.panel;

/** Shape of a generated tone. */
enum WaveShape {
    SINE,
    SQUARE,
    TRIANGLE
}
