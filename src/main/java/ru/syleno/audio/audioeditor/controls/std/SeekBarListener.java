package ru.syleno.audio.audioeditor.controls.std;

/** Receives the value a slider was moved to. */
public interface SeekBarListener {
    void onValueChanged(int value);
}
