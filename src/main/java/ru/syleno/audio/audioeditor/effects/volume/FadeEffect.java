/*
 * Scales the samples of a selected range along a straight ramp, either from silence to full level
 * or from full level to silence, reading and writing the source in chunks of ten blocks. applyFade
 * runs to completion in the calling thread and records progress, state and any write error in
 * fields that getProgress, getState and getError return. stop makes the loop return before the
 * next chunk.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.EffectInterface;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Fade-in fade-out volume effect
 */
public final class FadeEffect implements Task, EffectInterface, Configurable {

    public static final String PARAM_KEY = StringDecoder.ds(new byte[]{});
    private MainController host;
    private int state = ProcessState.IDLE;
    private int progress;
    private Exception error;
    private static Map defaultSettings;

    @Override
    public final Map getTranslationMap() {
        if (defaultSettings == null) {
            defaultSettings = new HashMap();
            final Map effectMap = new HashMap();
            effectMap.put(PARAM_KEY, StringDecoder.ds(new byte[]{}));
            defaultSettings.put(LanguageManager.SECTION_MESSAGE_TEXT, effectMap);
        }
        return defaultSettings;
    }

    public FadeEffect() {
    }

    public FadeEffect(MainController newHost) {
        host = newHost;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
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
        state = ProcessState.STOPPED;
    }

    /**
     * fadeKind is compared only with FadeDirection.FADE_OUT, so any other value gives a fade-in.
     */
    public final void applyFade(AudioSource audioDataSet, TimeRange selection, int fadeKind) {
        state = ProcessState.RUNNING;
        progress = 0;

        int bufferLength = audioDataSet.getBlockSize() * 10;

        // One chunk is always added for the remainder. For example, block size 512 gives
        // 5120-sample chunks, and a 12000-sample selection gives 3 chunks of 5120, 5120 and 1760
        // samples.
        long totalBlocks = selection.getLength() / bufferLength + 1;

        double multiplier = 1.0;
        // The multiplier moves by 1/length per sample so the ramp spans the whole selection. For
        // 1000 samples a fade-in runs 0.0, 0.001 … 0.999 and a fade-out runs 1.0, 0.999 … 0.001.
        double increment = 1.0 / (double) selection.getLength();
        if (fadeKind == FadeDirection.FADE_OUT) {
            increment = -increment;
        } else {
            multiplier = 0.0;
        }
        for (long currentBlock = 0; currentBlock < totalBlocks; currentBlock++) {
            // Checked once per chunk, so a stop leaves the state STOPPED with the earlier chunks
            // already faded and written.
            if (state == ProcessState.STOPPED) {
                return;
            }
            // Counts finished chunks, so the value reaches 100 only after the loop ends.
            progress = (int) (100 * currentBlock / totalBlocks);
            int currentBufLength = bufferLength;
            if (currentBlock == totalBlocks - 1) {
                currentBufLength = (int) (selection.getLength() - currentBlock * bufferLength);
            }
            TimeRange range = new TimeRange(selection.getStart() + currentBlock
                    * bufferLength, selection.getStart() + currentBlock * bufferLength + currentBufLength - 1);
            AudioBuffer block = audioDataSet.read(range);
            for (int currentChannel = 0; currentChannel < block.getChannelCount(); currentChannel++) {
                for (long currentPosition = 0; currentPosition < currentBufLength; currentPosition++) {
                    block.setSample(currentChannel, (int) currentPosition, (long) (block.getSample(currentChannel, (int) currentPosition) * multiplier));
                    multiplier += increment;
                }
                // correct multiplier for next channel
                if (currentChannel < block.getChannelCount() - 1) {
                    // Rewinds by this chunk's sample count so every channel gets the same ramp.
                    // After the last channel the multiplier stays advanced, which carries the ramp
                    // into the next chunk.
                    multiplier -= increment * currentBufLength;
                }
            }
            try {
                // Written back at the offset it was read from. A failure stores the exception and
                // ends in FAILED, leaving the earlier chunks changed.
                audioDataSet.write(block, selection.getStart() + currentBlock * bufferLength);
            } catch (IOException e) {
                e.printStackTrace();
                error = e;
                state = ProcessState.FAILED;
                return;
            }
        }

        progress = 100;
        state = ProcessState.FINISHED;
    }

    @Override
    public final ProcessResult prepare(TimeRange original, Map arguments) {
        return new ProcessResult(original.copy(), original.copy());
    }

    @Override
    public final Exception getError() {
        return error;
    }
}
