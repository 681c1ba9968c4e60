/*
 * Mixes two tracks into one, for listening through render or into the edited clip through compute.
 * Both paths go through mix, which reads the piece of each track shifted by its offset, scales it
 * by its volume and clamps the sum to the clip's bit depth. load and compute move state from
 * RUNNING to FINISHED, FAILED or STOPPED. Their loops check state before each chunk or block, so
 * stop() ends them early. render sets RUNNING and then FINISHED around a single mix.
 */
package ru.syleno.audio.audioeditor.buffer;

import java.io.File;
import java.io.IOException;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * The mixer: track 0 is the edited clip, track 1 an audio file loaded into the mixer. Each track
 * has a volume and an offset in frames; {@link #render} mixes a piece for listening,
 * {@link #compute()} mixes everything into the clip.
 */
public final class VolumeModel implements Task {

    /**
     * compute mixes and writes this many frames per step, so the whole mix is never held in memory
     * at once.
     */
    private static final int BLOCK_SIZE = 65536;

    private final MainController controller;
    /**
     * Index 0 is the clip and index 1 the loaded file; 1 leaves samples unscaled.
     */
    private final float[] volumes = {1f, 1f};
    private final int[] offsets = new int[2];
    private MixMode mode = MixMode.MIX_ALL;
    private AudioSource second;
    /**
     * Volatile, so a stop() from another thread is seen by a running loop, and progress can be
     * polled while work is in progress.
     */
    private volatile int state = ProcessState.IDLE;
    private volatile int progress;
    private Exception error;

    public VolumeModel(MainController controller) {
        this.controller = controller;
    }

    private AudioSource clip() {
        return controller.getToolbarController().getFormat();
    }

    public void setVolume(int track, float volume) {
        volumes[track] = volume;
    }

    public void setOffset(int track, int frames) {
        offsets[track] = frames;
    }

    public int getOffset(int track) {
        return offsets[track];
    }

    public void setMode(MixMode mode) {
        this.mode = mode;
    }

    /** Length of the track in frames, 0 before it is loaded. */
    public long getStart(int track) {
        AudioSource source = track == 0 ? clip() : second;
        return source == null ? 0 : source.getLength();
    }

    /** Frames per waveform point of each track: the frames a pixel of its lane stands for. */
    public long[] getPoints() {
        // Without a second track, the clip's loader supplies both entries.
        AudioSource track = second == null ? clip() : second;
        return new long[] {clip().getLoader().getFramesPerPeak(), track.getLoader().getFramesPerPeak()};
    }

    /** Whether both tracks hold audio. */
    public boolean isValid() {
        return second != null && second.getLength() > 0 && clip().getLength() > 0;
    }

    /** Decodes an audio file into track 1, converted to the clip's sample rate and bit depth. */
    public void load(String path) {
        begin();
        try {
            AudioDecoder decoder = AudioDecoder.createDecoder(path);
            try {
                decoder.open(path, 0);
                AudioFileInfo info = decoder.getInfo();
                AudioSource clip = clip();
                // Maps decoder frames to clip frames. For example, a 22050 Hz file in a 44100 Hz
                // clip gives 2.0, so a chunk decoded from file frame 22050 is written at frame
                // 44100, and the length is scaled the same way.
                double ratio = (double) clip.getSampleRate() / info.sampleRate;
                if (second != null) {
                    second.close();
                }
                second = new AudioSource(clip.getSampleRate(), clip.getBitsPerSample(), info.getChannelCount(),
                        (long) (info.duration * ratio), MainController.getFilesDirPath() + File.separator + "mix1.tmp");
                long read = 0;
                AudioBuffer chunk;
                // The loop ends on a stop request, at the end of the stream (null) or on an empty
                // chunk.
                while (state == ProcessState.RUNNING && (chunk = decoder.readChunk()) != null && chunk.getLength() > 0) {
                    second.write(chunk, (long) (read * ratio));
                    read += chunk.getLength();
                    // Progress is a percentage of the decoded frames; an unknown (zero) duration
                    // reports 0.
                    progress = info.duration > 0 ? (int) Math.min(100, read * 100 / info.duration) : 0;
                }
            } finally {
                decoder.close();
            }
            // A freshly loaded track starts aligned with the clip.
            offsets[1] = 0;
            end();
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Length of the mix in frames. */
    public long mixLength() {
        // For example, a 1000-frame clip at offset 0 and a 600-frame track at offset 500 give 1100
        // frames.
        return Math.max(getStart(0) + offsets[0], getStart(1) + offsets[1]);
    }

    private int mixChannels() {
        if (mode != MixMode.MIX_ALL) {
            return 2;
        }
        // The panned modes always give stereo; MIX_ALL takes the wider of the two tracks.
        return Math.max(clip().getChannels(), second == null ? 0 : second.getChannels());
    }

    /** Mixes the given number of frames from the given frame on. */
    public AudioBuffer render(long from, int frames) {
        begin();
        // frames is cut to what remains of the mix, so a start at or past the end yields an empty
        // buffer.
        AudioBuffer out = mix(clip(), from, (int) Math.max(0, Math.min(frames, mixLength() - from)));
        end();
        return out;
    }

    /** Replaces the clip with the mix of both tracks. */
    public void compute() {
        begin();
        try {
            AudioSource clip = clip();
            long length = mixLength();
            int channels = mixChannels();
            // The old clip is copied first, because reset below replaces the clip while mix still
            // has to read the original samples from this copy.
            AudioSource first = clip.createCopy(null, MainController.getFilesDirPath() + File.separator + "mix0.tmp");
            try {
                // Keeps the rate and bit depth, which mix reads from the clip, but takes the mix's
                // channel count and length.
                clip.reset(clip.getSampleRate(), clip.getBitsPerSample(), channels, length);
                for (long at = 0; at < length && state == ProcessState.RUNNING; at += BLOCK_SIZE) {
                    clip.write(mix(first, at, (int) Math.min(BLOCK_SIZE, length - at)), at);
                    // Percentage of the frames written before this block, so it stays below 100
                    // until end().
                    progress = (int) (at * 100 / length);
                }
            } finally {
                first.close();
            }
            end();
        } catch (IOException e) {
            fail(e);
        }
    }

    private AudioBuffer mix(AudioSource first, long from, int frames) {
        AudioSource clip = clip();
        int bits = clip.getBitsPerSample();
        AudioBuffer out = new AudioBuffer(mixChannels(), bits, frames, clip.getSampleRate());
        // The clamp limits for the bit depth. For example, 16 bits gives 32767, and samples are
        // limited to -32768..32767.
        long max = bits >= 32 ? Integer.MAX_VALUE : (1L << (bits - 1)) - 1;
        // from minus the offset is negative when the track starts later in the mix; piece and
        // sample handle that case.
        AudioBuffer a = piece(first, from - offsets[0], frames);
        AudioBuffer b = piece(second, from - offsets[1], frames);
        for (int i = 0; i < frames; i++) {
            for (int c = 0; c < out.getChannelCount(); c++) {
                double v;
                if (mode == MixMode.MIX_ALL) {
                    v = volumes[0] * sample(a, c, i, from - offsets[0]) + volumes[1] * sample(b, c, i, from - offsets[1]);
                } else {
                    boolean firstLeft = mode == MixMode.MIX_1ST_LEFT_2ND_RIGHT;
                    // In the panned modes each output channel takes one track's mean of all
                    // channels. With MIX_1ST_LEFT_2ND_RIGHT, channel 0 gets track 0 and channel 1
                    // gets track 1.
                    v = (c == 0) == firstLeft
                            ? volumes[0] * sample(a, -1, i, from - offsets[0])
                            : volumes[1] * sample(b, -1, i, from - offsets[1]);
                }
                out.setSample(c, i, (long) Math.max(-max - 1, Math.min(max, Math.round(v))));
            }
        }
        return out;
    }

    /** The frames of a track from the given (possibly negative) frame on, null when none. */
    private static AudioBuffer piece(AudioSource source, long from, int frames) {
        if (source == null) {
            return null;
        }
        long start = Math.max(0, from);
        // The end frame is inclusive and the start is cut at 0. For example, from -100, 300 frames
        // and a 1000-frame track give frames 0 to 199.
        long end = Math.min(source.getLength(), from + frames) - 1;
        return end < start ? null : source.read(new TimeRange(start, end));
    }

    /** Sample i of the mix from a track's piece; channel -1 is the mean of all channels. */
    private static double sample(AudioBuffer piece, int channel, int i, long from) {
        if (piece == null) {
            return 0;
        }
        // Index into the piece, which begins at max(0, from). With from -100, k is i-100, so mix
        // frames 0 to 99 fall before the track and come out as silence.
        int k = (int) (i + from - Math.max(0, from));
        if (k < 0 || k >= piece.getLength()) {
            return 0;
        }
        if (channel >= 0) {
            // A channel the piece lacks reads its last channel, so a mono track feeds every output
            // channel.
            return piece.getSample(Math.min(channel, piece.getChannelCount() - 1), k);
        }
        double sum = 0;
        for (int c = 0; c < piece.getChannelCount(); c++) {
            sum += piece.getSample(c, k);
        }
        return sum / piece.getChannelCount();
    }

    private void begin() {
        state = ProcessState.RUNNING;
        progress = 0;
        error = null;
    }

    private void end() {
        progress = 100;
        // A stop during the work leaves STOPPED in place instead of reporting FINISHED.
        if (state == ProcessState.RUNNING) {
            state = ProcessState.FINISHED;
        }
    }

    private void fail(IOException e) {
        error = e;
        state = ProcessState.FAILED;
    }

    /** Cancels the running work. */
    public void reset() {
        // Only running work changes state; an idle, finished or failed task keeps its state.
        if (state == ProcessState.RUNNING) {
            state = ProcessState.STOPPED;
        }
    }

    @Override
    public void stop() {
        reset();
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public Exception getError() {
        return error;
    }
}
