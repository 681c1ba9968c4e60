package ru.syleno.audio.audioeditor.lang;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.effects.Effect;

/**
 * The player: plays the clip (or its range), a buffer, a buffer through an effect, or a file, on
 * its own thread through an AudioTrack. Its state is a {@link PlayState}; the position is the
 * frame being played, in the frames of what is played.
 */
public final class SpectrumSource {

    private static final int DEFAULT_BLOCK = 8192;

    private volatile int state = PlayState.STOPPED;
    private volatile long position;
    private volatile boolean stopRequested;
    private volatile long seekTo = -1;
    private boolean looping;
    private TimeRange range;
    private ToolbarListener listener;
    private Runnable completion;
    private Thread thread;
    private volatile int[] levels = new int[2];

    public SpectrumSource() {
    }

    /**
     * Plays the clip over the range (the whole clip without one) from the editor's cursor when it
     * lies in the range, else from the range's start.
     */
    public void play() {
        AudioSource clip = MainController.getInstance().getToolbarController().getFormat();
        TimeRange r = range != null ? range.copy() : new TimeRange(0, clip.getLength() - 1);
        Object main = MainController.getMainScreen();
        long cursor = main instanceof EditorPanel ? ((EditorPanel) main).getPosition() : position;
        long first = cursor > r.getStart() && cursor <= r.getEnd() ? cursor : r.getStart();
        play(clip, r, first, DEFAULT_BLOCK);
    }

    /** Plays the clip over the given range, reading blockSize frames at a time. */
    public void render(AudioSource source, TimeRange r, int blockSize) {
        play(source, r, r.getStart(), blockSize);
    }

    private void play(final AudioSource source, final TimeRange r, final long first, final int blockSize) {
        start(new Runnable() {
            @Override
            public void run() {
                TimeRange part = new TimeRange(first, r.getEnd());
                do {
                    AudioTrack track = null;
                    for (long at = part.getStart(); at <= part.getEnd() && !stopRequested; at += blockSize) {
                        if (seekTo >= 0) {
                            at = Math.max(r.getStart(), Math.min(seekTo, r.getEnd()));
                            seekTo = -1;
                        }
                        AudioBuffer buffer = source.read(new TimeRange(at, Math.min(at + blockSize - 1, part.getEnd())));
                        if (track == null) {
                            track = openTrack(buffer);
                        }
                        position = at;
                        write(track, buffer, 0, 1.0f);
                    }
                    closeTrack(track);
                    part = r.copy();
                } while (looping && !stopRequested && r.getLength() > 0);
            }
        });
    }

    /** Plays a buffer from a frame on, at the given volume (1.0 = unchanged). */
    public void play(final AudioBuffer buffer, final int offset, final float volume, final int blockSize) {
        start(new Runnable() {
            @Override
            public void run() {
                AudioTrack track = openTrack(buffer);
                for (int at = offset; at < buffer.getLength() && !stopRequested; at += blockSize) {
                    position = at;
                    AudioBuffer part = new AudioBuffer(buffer.getChannelCount(), buffer.getBitsPerSample(),
                            Math.min(blockSize, buffer.getLength() - at), buffer.getSampleRate());
                    buffer.copyTo(new TimeRange(at, at + part.getLength() - 1), part, 0);
                    write(track, part, 0, volume);
                }
                closeTrack(track);
            }
        });
    }

    /** Runs the buffer through the effect with the given settings, then plays it. */
    public void play(final AudioBuffer buffer, final Effect effect, final Map settings, final float volume, final int blockSize) {
        start(new Runnable() {
            @Override
            public void run() {
                effect.process(buffer, new TimeRange(0, buffer.getLength() - 1), settings);
                AudioTrack track = openTrack(buffer);
                for (int at = 0; at < buffer.getLength() && !stopRequested; at += blockSize) {
                    position = at;
                    AudioBuffer part = new AudioBuffer(buffer.getChannelCount(), buffer.getBitsPerSample(),
                            Math.min(blockSize, buffer.getLength() - at), buffer.getSampleRate());
                    buffer.copyTo(new TimeRange(at, at + part.getLength() - 1), part, 0);
                    write(track, part, 0, volume);
                }
                closeTrack(track);
            }
        });
    }

    /** Decodes the file from the frame on and plays it. */
    public void play(final String path, final long from) {
        start(new Runnable() {
            @Override
            public void run() {
                AudioDecoder decoder = AudioDecoder.createDecoder(path);
                AudioTrack track = null;
                try {
                    position = decoder.open(path, from);
                    AudioBuffer chunk;
                    while (!stopRequested && (chunk = decoder.readChunk()) != null && chunk.getLength() > 0) {
                        if (track == null) {
                            track = openTrack(chunk);
                        }
                        write(track, chunk, 0, 1.0f);
                        position += chunk.getLength();
                    }
                } catch (Exception e) {
                    DebugLog.logWarning("SpectrumSource", String.valueOf(e));
                } finally {
                    try {
                        decoder.close();
                    } catch (Exception e) {
                        DebugLog.logWarning("SpectrumSource", String.valueOf(e));
                    }
                }
                closeTrack(track);
            }
        });
    }

    private void start(final Runnable body) {
        halt();
        stopRequested = false;
        seekTo = -1;
        state = PlayState.PLAYING;
        notifyListener();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    body.run();
                } catch (RuntimeException e) {
                    DebugLog.logWarning("SpectrumSource", String.valueOf(e));
                }
                finished(Thread.currentThread());
            }
        });
        synchronized (this) {
            thread = t;
        }
        t.start();
    }

    private void finished(Thread t) {
        Runnable done;
        synchronized (this) {
            if (thread != t) {
                return;
            }
            thread = null;
            state = PlayState.STOPPED;
            done = completion;
            completion = null;
        }
        notifyListener();
        if (done != null) {
            done.run();
        }
    }

    private void halt() {
        Thread t = thread;
        if (t != null) {
            stopRequested = true;
            if (t != Thread.currentThread()) {
                try {
                    t.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private void notifyListener() {
        ToolbarListener l = listener;
        if (l != null) {
            l.onStateChanged(state);
        }
    }

    private static AudioTrack openTrack(AudioBuffer format) {
        int channelMask = format.getChannelCount() == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minSize = AudioTrack.getMinBufferSize(format.getSampleRate(), channelMask, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, format.getSampleRate(), channelMask,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096), AudioTrack.MODE_STREAM);
        track.play();
        return track;
    }

    private static void closeTrack(AudioTrack track) {
        if (track != null) {
            track.stop();
            track.release();
        }
    }

    /** Writes the frames from offset on as 16-bit PCM (the first two channels), scaled by volume. */
    private void write(AudioTrack track, AudioBuffer buffer, int offset, float volume) {
        int channels = Math.min(2, buffer.getChannelCount());
        int bits = buffer.getBitsPerSample();
        short[] pcm = new short[(buffer.getLength() - offset) * channels];
        int[] peaks = new int[2];
        int n = 0;
        for (int frame = offset; frame < buffer.getLength(); frame++) {
            for (int ch = 0; ch < channels; ch++) {
                long sample = buffer.getSample(ch, frame);
                sample = bits > 16 ? sample >> (bits - 16) : sample << (16 - bits);
                sample = Math.round(sample * volume);
                pcm[n++] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                peaks[ch] = Math.max(peaks[ch], Math.abs((int) pcm[n - 1]));
            }
        }
        if (channels == 1) {
            peaks[1] = peaks[0];
        }
        levels = new int[]{peaks[0] * 100 / Short.MAX_VALUE, peaks[1] * 100 / Short.MAX_VALUE};
        track.write(pcm, 0, n);
    }

    /** Stops playing; what was scheduled for the end runs. */
    public void stop() {
        halt();
    }

    /** Stops playing and drops what was scheduled for the end. */
    public void cancel() {
        completion = null;
        halt();
    }

    /** Stops playing and goes back to the start. */
    public void reset() {
        halt();
        position = 0;
    }

    /** Stops playing and forgets the listener and what was scheduled: a new screen is on view. */
    public void clearState() {
        completion = null;
        listener = null;
        halt();
    }

    /** Plays the clip again (from the cursor) with the current range and looping. */
    public void apply() {
        if (state == PlayState.PLAYING) {
            play();
        }
    }

    public void seek(long frame) throws IOException {
        position = frame;
        if (state == PlayState.PLAYING) {
            seekTo = frame;
        }
    }

    /** The peak levels (percent of full scale) of the two output channels in the block playing now; null when stopped. */
    public int[] getLevels() {
        return state == PlayState.PLAYING ? levels.clone() : null;
    }

    public long getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }

    public int getPlayState() {
        return state;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** The loop toggle of the playback toolbar. */
    public void setVolumeMode(boolean looping) {
        setLooping(looping);
    }

    /** The range that play() plays; null = the whole clip. */
    public void setRange(TimeRange range) {
        this.range = range == null ? null : range.copy();
    }

    public void setSelection(TimeRange selection) {
        setRange(selection);
    }

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /** Runs once when the current playback ends. */
    public void schedule(Runnable onEnd) {
        this.completion = onEnd;
    }

    public void setCompletionCallback(Runnable onEnd) {
        schedule(onEnd);
    }

    public void setOnCompletionListener(Runnable onEnd) {
        schedule(onEnd);
    }
}
