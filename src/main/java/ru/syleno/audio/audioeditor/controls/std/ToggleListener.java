package ru.syleno.audio.audioeditor.controls.std;

/** Receives the new checked state of a toggle button. */
public interface ToggleListener {
    void onToggle(boolean checked);
}
