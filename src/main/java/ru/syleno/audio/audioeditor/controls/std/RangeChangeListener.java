package ru.syleno.audio.audioeditor.controls.std;

/** Receives the low and high values of a range slider. */
public interface RangeChangeListener {
    void onRangeChanged(int low, int high);
}
