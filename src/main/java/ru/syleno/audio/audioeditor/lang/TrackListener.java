/*
 * Callbacks by which TrackModel tells its single listener that the markers, the audio format or
 * the selection changed.
 */
package ru.syleno.audio.audioeditor.lang;

import java.util.SortedSet;

public interface TrackListener {
    void onMarkersChanged(SortedSet markers);
    void onFormatChanged(AudioSource audioSource);
    void onSelectionChanged(TimeRange range);
}
