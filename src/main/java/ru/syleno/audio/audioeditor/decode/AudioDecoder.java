/*
 * Defines the contract shared by the audio decoders and picks an implementation from the file
 * extension. A caller creates a decoder, opens it at a frame, and calls readChunk until it returns
 * null, seeking in between if needed. It then closes the decoder. loadInfo reads header data
 * without opening the decoder for reading.
 */
package ru.syleno.audio.audioeditor.decode;

import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;

public abstract class AudioDecoder {

    /**
     * Returns null when no decoder handles the extension or when that decoder's loadInfo rejects
     * the file.
     */
    public static AudioFileInfo getFileInfo(String path) {
        AudioDecoder audioDecoder = createDecoder(path);
        AudioFileInfo info = null;
        if (audioDecoder != null) {
            info = audioDecoder.loadInfo(path);
        }
        return info;
    }

    /**
     * Matching is exact and case-sensitive, so "MP3", a path with no extension or any unlisted
     * extension yields null.
     */
    public static AudioDecoder createDecoder(String path) {
        String extension = FilenameUtils.getExtension(path);
        if (        extension.equals("aac")  ||
                    extension.equals("mp1")  ||
                    extension.equals("mp2")  ||
                    extension.equals("mp3")  ||
                    extension.equals("m4a")  ||
                    extension.equals("alac") ||
                    extension.equals("flac") ||
                    extension.equals("ac3")  ||
                    extension.equals("mpc")  ||
                    extension.equals("ogg")
        ) {
            return new FfmpegAudioDecoder();
        } else if ( extension.equals("opus")) {
            return new OpusReader();
        } else if ( extension.equals("aiff") || extension.equals("aif")) {
            return new AiffDecoder();
        } else if (extension.equals("wav")) {
            return new WavReader();
        } else if (extension.equals("amr")) {
            return new AmrDecoder();
        }
        return null;
    }


    public abstract long seek(long pos) throws IOException;

    public abstract long open(String path, long pos) throws IOException;

    public abstract AudioFileInfo loadInfo(String path);

    public abstract AudioBuffer readChunk() throws IOException;

    public abstract int getState();

    public abstract void close() throws IOException;

    public abstract long getPosition();

    public abstract AudioFileInfo getInfo();
}
