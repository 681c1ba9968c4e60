package ru.syleno.audio.audioeditor.recording;

/**
 * Events of a running Recorder. Both are called on the recording thread.
 */
public interface RecorderListener {

    /** The recorder stopped by itself (auto-stop time reached or the microphone failed). */
    void onFinished();

    /** One part of an auto-split recording was closed and saved under this path. */
    void onFileSaved(String path);
}
