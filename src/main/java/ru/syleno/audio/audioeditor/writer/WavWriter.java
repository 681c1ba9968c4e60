package ru.syleno.audio.audioeditor.writer;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.decode.DecoderState;
import ru.syleno.audio.audioeditor.encoders.EncoderState;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Decodes a range of frames of a file with its AudioDecoder and writes it as PCM WAV (through
 * WavResampleWriter, at the source's rate and sample size). Runs as a Task for the progress dialog.
 */
public final class WavWriter implements MediaWriter, Task {

    private int progress;
    private int state = ProcessState.IDLE;
    private Exception error;

    @Override
    public final void write(String srcPath, TimeRange range, String dstPath) {
        state = ProcessState.RUNNING;
        progress = 0;
        AudioDecoder decoder = AudioDecoder.createDecoder(srcPath);
        if (decoder == null) {
            error = new Exception("Unknown file type.");
            state = ProcessState.FAILED;
            return;
        }
        WavResampleWriter output = new WavResampleWriter();
        try {
            AudioFileInfo info = decoder.loadInfo(srcPath);
            if (info == null) {
                error = new Exception("Cannot read " + srcPath);
                state = ProcessState.FAILED;
                return;
            }
            if (range == null) range = new TimeRange(0, info.duration - 1);
            decoder.open(srcPath, range.getStart());
            decoder.seek(range.getStart());
            int bits = info.bitsPerSample > 16 ? 32 : 16;
            output.setParams(dstPath, info.sampleRate, bits, info.getChannelCount(), null);
            long total = range.getLength();
            long written = 0;
            while (written < total && state == ProcessState.RUNNING
                    && decoder.getState() == DecoderState.READING
                    && output.getType() == EncoderState.READY) {
                AudioBuffer buffer = decoder.readChunk();
                if (buffer == null) break;
                if (buffer.getLength() == 0) continue;
                if (written + buffer.getLength() > total) {
                    int rest = (int) (total - written);
                    AudioBuffer part = new AudioBuffer(buffer.getChannelCount(),
                            buffer.getBitsPerSample(), rest, buffer.getSampleRate());
                    buffer.copyTo(new TimeRange(0, rest - 1), part, 0);
                    buffer = part;
                }
                output.setListener(buffer);
                written += buffer.getLength();
                progress = (int) (100 * written / total);
            }
            output.refresh();
            decoder.close();
            if (state == ProcessState.CANCELLING) {
                state = ProcessState.CANCELLED;
            } else if (state == ProcessState.RUNNING) {
                progress = 100;
                state = ProcessState.FINISHED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            state = ProcessState.FAILED;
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
    public final void stop() {
        state = ProcessState.CANCELLING;
    }

    @Override
    public final Exception getError() {
        return error;
    }
}
