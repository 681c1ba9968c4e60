/*
 * Wraps an FfmpegAudioDecoder and forwards every call to it. In loadInfo and after open, it
 * overwrites the codec field of the info it gets with AudioCodec.AMR. seek, readChunk, getState,
 * getPosition, getInfo and close pass straight through.
 */
package ru.syleno.audio.audioeditor.decode;

import java.io.IOException;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;

/**
 * Decoder for .amr files (AMR-NB / AMR-WB). FFmpeg reads them; this class hands on to
 * FfmpegAudioDecoder and reports the codec as AMR, which FfmpegAudioDecoder does not name.
 */
public final class AmrDecoder extends AudioDecoder {

    private final FfmpegAudioDecoder decoder = new FfmpegAudioDecoder();

    @Override
    public final AudioFileInfo loadInfo(String path) {
        AudioFileInfo info = decoder.loadInfo(path);
        // A null info is passed on as is, with no codec set.
        if (info != null) {
            info.codec = AudioCodec.AMR;
        }
        return info;
    }

    @Override
    public final long open(String path, long pos) throws IOException {
        long result = decoder.open(path, pos);
        // The codec is set only after open returns, so if open throws, the info is left as the
        // wrapped decoder made it.
        AudioFileInfo info = decoder.getInfo();
        if (info != null) {
            info.codec = AudioCodec.AMR;
        }
        return result;
    }

    @Override
    public final long seek(long pos) throws IOException {
        return decoder.seek(pos);
    }

    @Override
    public final AudioBuffer readChunk() throws IOException {
        return decoder.readChunk();
    }

    @Override
    public final int getState() {
        return decoder.getState();
    }

    @Override
    public final void close() throws IOException {
        decoder.close();
    }

    @Override
    public final long getPosition() {
        return decoder.getPosition();
    }

    @Override
    public final AudioFileInfo getInfo() {
        return decoder.getInfo();
    }
}
