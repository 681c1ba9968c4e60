package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/** The noise reduction preview: a cleaned copy of a part of the clip, made on a worker thread. */
final class Track implements Task {
    private NoiseReduction owner;
    private volatile AudioBuffer audio;
    private volatile AudioMath math;
    private volatile int state = ProcessState.IDLE;
    private final int[] progress = new int[1];
    private Exception error;

    Track(NoiseReduction owner) {
        this.owner = owner;
    }

    /** The cleaned audio of the last preview. */
    AudioBuffer getAudio() {
        return audio;
    }

    /**
     * Cleans range of segment in place with the owner's profile and threshold.
     * @param amount reduction amount, percent
     * @param fftSize FFT size
     * @param level reduction level, dB
     * @param gain output gain, dB
     */
    static void runPreview(Track track, AudioBuffer segment, TimeRange range, int amount, int fftSize, int level, int gain) {
        track.state = ProcessState.RUNNING;
        track.progress[0] = 0;
        try {
            track.math = new AudioMath();
            NoiseReduction.reduce(track.math, segment, range, track.owner.highCheckKey,
                    NoiseReduction.intParam(track.owner.params, NoiseReduction.lowDbKey, 0),
                    amount, level, gain, fftSize, track.progress);
            if (track.math.getState() != ProcessState.FINISHED) {
                track.state = ProcessState.CANCELLED;
                return;
            }
            track.audio = segment;
            track.progress[0] = 100;
            track.state = ProcessState.FINISHED;
        } catch (Exception e) {
            track.error = e;
            track.state = ProcessState.FAILED;
        }
    }

    @Override
    public int getProgress() {
        return progress[0];
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void stop() {
        AudioMath current = math;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public Exception getError() {
        return error;
    }
}
