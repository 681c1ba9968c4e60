/*
 * Applies an effect to a clip's selection on the calling thread while other threads watch it as a
 * Task. process() reads the selection chunk by chunk into one buffer, hands the whole buffer to
 * the effect, then writes the result back: in place when the length is unchanged, and otherwise
 * through replace(), which rebuilds the clip around it. The volatile state and the effect field
 * are shared with stop() and getProgress(): stop() marks the run and cancels the effect, and the
 * steps of process() check the state between them.
 */
package ru.syleno.audio.audioeditor.effects;

import java.io.IOException;
import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Applies an effect to the selection of a clip: reads the selection, lets the effect process
 * it and writes the result back (an effect that changes the length moves the rest of the clip).
 */
public final class EffectRenderer implements Task {

    /** Frames read from the clip at once. */
    private static final int CHUNK = 1 << 18;

    private volatile int state = ProcessState.IDLE;
    /**
     * This is the percentage of the selection read so far.
     */
    private volatile int readProgress;
    /**
     * Set only after reading ends, so a null value tells getProgress() that the read is still
     * going on.
     */
    private volatile Effect effect;
    private Exception error;

    public void render(Effect effect, Map params, TimeRange selection, AudioSource track) {
        process(effect, params, selection, track);
    }

    public void process(Effect effect, Map params, TimeRange selection, AudioSource track) {
        // Clears the error left by an earlier run before this one starts.
        error = null;
        state = ProcessState.RUNNING;
        try {
            long length = track.getLength();
            // A null selection means the whole track; a 1000-frame track gives 0..999.
            TimeRange range = selection != null ? selection : new TimeRange(0L, length - 1);
            AudioBuffer buffer = read(track, range);
            if (buffer == null) {
                state = ProcessState.STOPPED;
                return;
            }
            this.effect = effect;
            // The effect sees its own buffer, so the range starts at 0 whatever the selection's
            // start in the clip.
            effect.process(buffer, new TimeRange(0L, buffer.getLength() - 1), params);
            int effectState = effect.getState();
            if (effectState == ProcessState.FAILED) {
                error = effect.getError();
                state = ProcessState.FAILED;
                return;
            }
            // A stop during the effect, or an effect that ended cancelling or stopped, leaves the
            // clip unwritten.
            if (state != ProcessState.RUNNING || effectState == ProcessState.CANCELLING || effectState == ProcessState.STOPPED) {
                state = ProcessState.STOPPED;
                return;
            }
            // When the length is the same, the buffer goes back in place. When it changed, the
            // rest of the clip has to move.
            if (buffer.getLength() == range.getLength()) {
                track.write(buffer, range.getStart());
            } else {
                replace(track, range, buffer, length);
            }
            state = ProcessState.FINISHED;
        } catch (Exception e) {
            error = e;
            state = ProcessState.FAILED;
        }
    }

    /** Reads range in chunks into one buffer; null when stopped. */
    private AudioBuffer read(AudioSource track, TimeRange range) {
        long total = range.getLength();
        AudioBuffer buffer = null;
        // With 600000 frames, the chunks start at 0, 262144 and 524288, and the last one ends at
        // the range's end, so it holds 75712 frames.
        for (long done = 0; done < total; done += CHUNK) {
            if (state != ProcessState.RUNNING) {
                return null;
            }
            long end = Math.min(range.getEnd(), range.getStart() + done + CHUNK - 1);
            AudioBuffer chunk = track.read(new TimeRange(range.getStart() + done, end));
            if (buffer == null) {
                // The buffer takes its format from the first chunk and is sized for the whole
                // range.
                buffer = new AudioBuffer(chunk.getChannelCount(), chunk.getBitsPerSample(), (int) total, chunk.getSampleRate());
            }
            chunk.copyTo(null, buffer, (int) done);
            readProgress = (int) ((done + chunk.getLength()) * 100 / total);
        }
        return buffer;
    }

    /** Puts buffer in place of range when the effect changed its length. */
    private static void replace(AudioSource track, TimeRange range, AudioBuffer buffer, long length) throws IOException {
        // The head and tail are read before the reset because the clip is rewritten from these
        // copies. For a 1000-frame clip with range 100..199 and a 150-frame result, the new length
        // is 1050, and the tail 200..999 is written at 250.
        AudioBuffer head = range.getStart() > 0 ? track.read(new TimeRange(0L, range.getStart() - 1)) : null;
        AudioBuffer tail = range.getEnd() < length - 1 ? track.read(new TimeRange(range.getEnd() + 1, length - 1)) : null;
        long newLength = length - range.getLength() + buffer.getLength();
        track.reset(track.getSampleRate(), track.getBitsPerSample(), track.getChannels(), newLength);
        if (head != null) {
            track.write(head, 0L);
        }
        track.write(buffer, range.getStart());
        if (tail != null) {
            track.write(tail, range.getStart() + buffer.getLength());
        }
    }

    @Override
    public int getProgress() {
        Effect current = effect;
        if (current == null) {
            // While reading, the read percentage is scaled down to 0..10.
            return readProgress / 10;
        }
        return state == ProcessState.FINISHED ? 100 : Math.max(0, Math.min(100, current.getProgress()));
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void stop() {
        // Only a running job is stopped. During the read there is no effect yet, and the read loop
        // sees the state change.
        if (state == ProcessState.RUNNING) {
            state = ProcessState.CANCELLING;
            Effect current = effect;
            if (current != null) {
                current.cancel();
            }
        }
    }

    @Override
    public Exception getError() {
        return error;
    }
}
