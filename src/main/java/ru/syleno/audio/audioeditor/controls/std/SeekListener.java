package ru.syleno.audio.audioeditor.controls.std;

import ru.syleno.audio.audioeditor.controls.Timecode;

/** Receives the time a time code field was set to. */
public interface SeekListener {
    void onSeek(Timecode time);
}
