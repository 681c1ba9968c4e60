package ru.syleno.audio.audioeditor.buffer;

/** How the mixer combines two clips. */
public enum MixMode {
    MIX_ALL,
    MIX_1ST_LEFT_2ND_RIGHT,
    MIX_1ST_RIGHT_2ND_LEFT
}
