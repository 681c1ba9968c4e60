/*
 * Runs a decode job on the calling thread while exposing its progress, state and error to other
 * threads through the Task interface. Each public job method creates an AudioDecoder for the path,
 * reads its AudioFileInfo, opens it, and pulls chunks with readChunk until the decoder leaves
 * READING or the state stops being RUNNING. The chunks go either into an AudioSource (whole file
 * or a stereo range) or into a PanelBase encoder. stop() only flips the shared state to
 * STOP_REQUESTED, which the loop notices before the next chunk, and each method then settles the
 * state into STOPPED, ERROR or COMPLETE.
 */
package ru.syleno.audio.audioeditor.decode;

import java.io.IOException;
import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.downmix.Resampler;
import ru.syleno.audio.audioeditor.encoders.EncoderState;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class AudioDecodeTask implements Task {

    /**
     * Percent of frames processed, written by the working thread and read through getProgress;
     * volatile so readers see updates without locking.
     */
    private volatile int progress;
    /**
     * Set before the state turns ERROR on exception paths; stays null on success and on the
     * decoder-error paths that raise no exception.
     */
    private Exception error;
    /**
     * Shared with stop(), which may be called from another thread; the read loops re-check it for
     * every chunk.
     */
    private volatile int state = ProcessState.IDLE;

    /**
     * Decodes the whole file into output at its native channel count; the range handed on is null.
     */
    public final void load(String path, AudioSource output) {
        decode(path, output, null);
    }

    private void decode(String path, AudioSource output, TimeRange range) {
        state = ProcessState.RUNNING;
        progress = 0;
        // A null decoder means no reader exists for this path, so the job fails before anything is
        // opened.
        AudioDecoder decoder = AudioDecoder.createDecoder(path);
        if (decoder == null) {
            error = new Exception("Unknown file type.");
            state = ProcessState.ERROR;
            return;
        }
        try {
            AudioFileInfo info = decoder.loadInfo(path);
            if (info == null) {
                // Uses the message built by StringDecoder when the decoder cannot read the file's
                // info.
                error = new Exception(StringDecoder.decode(new byte[] {-9, -83, -29,
                        -79, 106, -126, -47, -59, 109, -114, -20, -64, -65, -100,
                        -24, -56, 122, -46, -109, -48, 126, -108, -63, -37, -125,
                        66, -61, -20, 63, -106, 60, 85, -69, 17, 33, -77, -119,
                        110, -23, -51, -114, 52, 50, 57, 123, 116, 22, -126,
                        -128, -121, -95, 38 }));
                state = ProcessState.ERROR;
                return;
            }
            if (info.duration < 0) {
                error = new Exception("The file has a negative duration.");
                state = ProcessState.ERROR;
                return;
            }
            // Covers frames 0 to duration - 1; the loop below stops once position reaches that end
            // frame.
            TimeRange area = new TimeRange(0,(int) info.duration - 1);
            long position = area.getStart();
            int bitsPerSample = info.bitsPerSample;
            // Output depth is widened: 8 to 16 bits become 16, 17 to 32 become 32 (24-bit input is
            // stored as 32), and anything above 32 is kept.
            if (bitsPerSample > 16) {
                bitsPerSample = bitsPerSample <= 32 ? 32 : bitsPerSample;
            } else {
                bitsPerSample = 16;
            }
            // Output is sized in frames from the full duration, so writeBuffer can place each
            // chunk at its frame position in the file.
            output.setFormat(info.sampleRate, bitsPerSample, info.getChannelCount(), (int) info.duration);
            if (info.tags != null) {
                output.setTags(info.tags);
            }
            decoder.open(path, area.getStart());
            try {
                // Three exits: the end frame is reached, stop() changed the state, or the decoder
                // reports END_OF_FILE or ERROR; a null chunk leaves position unchanged and the
                // loop simply asks again.
                while (position < area.getEnd() && state == ProcessState.RUNNING && decoder.getState() == DecoderState.READING) {
                    AudioBuffer buf = decoder.readChunk();
                    if (buf != null) {
                        output.writeBuffer(buf, position);
                        position += buf.getFrames();
                        // For example 500 frames written of a 2000-frame file gives 100 * 500 /
                        // 2000 = 25; the multiplication happens in long because position is long.
                        progress = (int) (100 * position / info.duration);
                    }
                }
            } finally {
                // The finally closes the decoder even when readChunk or writeBuffer throws, before
                // the outer catch records the exception.
                decoder.close();
            }
            // Order matters: a stop becomes STOPPED first, a decoder error then overrides it with
            // ERROR, and COMPLETE with progress 100 is only set if neither happened.
            if (state == ProcessState.STOP_REQUESTED) {
                state = ProcessState.STOPPED;
            }
            if (decoder.getState() == DecoderState.ERROR) {
                state = ProcessState.ERROR;
            } else {
                if (state == ProcessState.RUNNING) {
                    progress = 100;
                    state = ProcessState.COMPLETE;
                }
            }
        } catch (IOException e) {
            error = e;
            state = ProcessState.ERROR;
            e.printStackTrace();
        }
    }

    /**
     * Decodes only range, or the whole file when range is null, into a two-channel output whose
     * frame 0 is the range's start frame.
     */
    public final void loadAsStereo(String path, AudioSource output, TimeRange range) {
        state = ProcessState.RUNNING;
        progress = 0;
        AudioDecoder decoder = AudioDecoder.createDecoder(path);
        try {
            AudioFileInfo info = decoder.loadInfo(path);
            TimeRange area = range != null ? range : new TimeRange(0,(int) info.duration - 1);
            long position = area.getStart();
            int bitsPerSample = info.bitsPerSample;
            if (bitsPerSample > 16) {
                bitsPerSample = bitsPerSample <= 32 ? 32 : bitsPerSample;
            } else {
                bitsPerSample = 16;
            }
            // The format declares 2 channels and a length of just the range, whatever the file's
            // own channel count.
            output.setFormat(info.sampleRate, bitsPerSample, 2, (int) area.getLength());
            if (info.tags != null) {
                output.setTags(info.tags);
            }
            decoder.open(path, area.getStart());
            Resampler resampler = new Resampler();
            try {
                while (position < area.getEnd() && state == ProcessState.RUNNING && decoder.getState() == DecoderState.READING) {
                    AudioBuffer buffer = decoder.readChunk();
                    if (buffer != null) {
                        // Each chunk goes through the Resampler with a target of 2, matching the
                        // two channels declared above.
                        buffer = resampler.resample(buffer, 2);
                        // Subtracting the range start rebases positions: with a range starting at
                        // frame 1000, the first chunk is written at 0.
                        output.writeBuffer(buffer, position - area.getStart());
                        position += buffer.getFrames();
                        // Progress is relative to the range: 500 frames into a 2000-frame range
                        // reads 25.
                        progress = (int) (100 * (position - area.getStart()) / area.getLength());
                    }
                }
            } finally {
                decoder.close();
            }
            if (state == ProcessState.STOP_REQUESTED) {
                state = ProcessState.STOPPED;
            }
            if (decoder.getState() == DecoderState.ERROR) {
                state = ProcessState.ERROR;
            } else {
                if (state == ProcessState.RUNNING) {
                    progress = 100;
                    state = ProcessState.COMPLETE;
                }
            }
        } catch (IOException e) {
            error = e;
            state = ProcessState.ERROR;
            e.printStackTrace();
        }
    }

    /**
     * Decodes inputPath and feeds each chunk to encoder, which is configured with outputPath and
     * the source's rate, depth and channels; afterwards the source tags are copied onto the output
     * file.
     */
    public final void transcode(String inputPath, String outputPath, PanelBase encoder,
                                Map encoderParams) {
        state = ProcessState.RUNNING;
        progress = 0;
        AudioDecoder decoder = AudioDecoder.createDecoder(inputPath);
        try {
            AudioFileInfo info = decoder.loadInfo(inputPath);
            long position = 0;
            decoder.open(inputPath, 0);
            // setParams runs after decoder.open and before the loop, so the encoder is set up
            // before its state is first checked.
            encoder.setParams(outputPath, info.sampleRate, info.bitsPerSample,
                    info.getChannelCount(), encoderParams);
            try {
                // The loop also ends when the encoder leaves ENCODING, so an encoder failure stops
                // decoding early.
                while (state == ProcessState.RUNNING && decoder.getState() == DecoderState.READING
                        && encoder.getType() == EncoderState.ENCODING) {
                    AudioBuffer buffer = decoder.readChunk();
                    if (buffer != null) {
                        // Empty buffers are not passed to the encoder.
                        if (buffer.getFrames() > 0) encoder.setListener(buffer);
                        position += buffer.getFrames();
                        progress = (int) (100 * position / info.duration);
                    }
                }
            } catch (IOException e) {
                // On an I/O error both ends are released here, then the exception is rethrown so
                // the outer catch records it.
                decoder.close();
                encoder.refresh();
                throw e;
            }
            // Either side failing marks the job ERROR and skips tag writing; both ends are still
            // released.
            if (decoder.getState() == DecoderState.ERROR || encoder.getType() == EncoderState.FAILED) {
                state = ProcessState.ERROR;
                decoder.close();
                encoder.refresh();
                return;
            }
            decoder.close();
            encoder.refresh();
            // Tags are written only after the decoder is closed and encoder.refresh() has run, and
            // only when TagEditor.forFile returns an editor for the output path.
            if (info.tags != null) {
                TagEditor tagEditor = TagEditor.forFile(outputPath);
                if (tagEditor != null) tagEditor.write(info.tags, outputPath);
            }
            // No decoder-error check follows, because that case already returned above.
            if (state == ProcessState.STOP_REQUESTED) {
                state = ProcessState.STOPPED;
            }
            if (state == ProcessState.RUNNING) {
                progress = 100;
                state = ProcessState.COMPLETE;
            }
        } catch (IOException e) {
            error = e;
            state = ProcessState.ERROR;
            e.printStackTrace();
        }
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final Exception getError() {
        return error;
    }

    @Override
    public final void stop() {
        // Only requests the stop; the running method changes the state to STOPPED after its loop
        // exits.
        state = ProcessState.STOP_REQUESTED;
    }
}
