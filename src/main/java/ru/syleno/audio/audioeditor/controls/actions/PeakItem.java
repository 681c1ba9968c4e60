package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.AudioSource;

/** A file added to the channel manager: its decoded audio and its path. */
final class PeakItem {
    final AudioSource source;
    final String path;

    PeakItem(AudioSource source, String path) {
        this.source = source;
        this.path = path;
    }
}
