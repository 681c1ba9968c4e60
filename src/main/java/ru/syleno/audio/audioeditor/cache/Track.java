package ru.syleno.audio.audioeditor.cache;

/**
 * A single audio track stored in a {@link TrackContainer}.
 */
public final class Track {

    /**
     * A clip in the container's shared storage that holds this track's bytes; length is in frames.
     */
    public Clip buffer;
    public int bitsPerSample;
    public int sampleRate;
    public long length;
    public int channels;
    
}
