package ru.syleno.audio.audioeditor.effects.equalizer2.dsp;

/**
 * Reverb of a channel block by block: pre-delay, eight parallel damped comb filters and four
 * all-pass filters for each output, stereo width, then a low-pass (lowCut) and a high-pass
 * (highCut) filter on the wet signal.
 */
public final class StageProcessor {

    private static final int[] COMBS = {1116, 1188, 1277, 1356, 1422, 1491, 1557, 1617};
    private static final int[] ALLPASSES = {556, 441, 341, 225};
    private static final int SPREAD = 23;
    private static final float ALLPASS_FEEDBACK = 0.5f;

    private StageProcessor() {
    }

    /**
     * @param wet wet level in dB
     * @param roomSize 0..200, scales the comb lengths
     * @param decay 0..150, sets the comb feedback
     * @param damping 0..100
     * @param predelay milliseconds
     * @param stereo width 0..100
     * @param lowCut frequency above which the wet signal is cut, Hz
     * @param highCut frequency below which the wet signal is cut, Hz
     * @param stages receives the left and right outputs
     */
    public static void init(EffectFrame frame, int sampleRate, int wet, int roomSize, int decay, int damping,
                            int predelay, int stereo, int lowCut, int highCut, int blockSize, EffectStage[] stages) {
        float scale = sampleRate / 44100f * (0.5f + Math.max(0, roomSize) / 200f);
        for (int s = 0; s < stages.length; s++) {
            int[] combs = new int[COMBS.length];
            for (int i = 0; i < combs.length; i++) {
                combs[i] = Math.round((COMBS[i] + s * SPREAD) * scale);
            }
            int[] allpasses = new int[ALLPASSES.length];
            for (int i = 0; i < allpasses.length; i++) {
                allpasses[i] = Math.round((ALLPASSES[i] + s * SPREAD) * sampleRate / 44100f);
            }
            stages[s] = new EffectStage(blockSize, combs, allpasses);
        }
        frame.stages = stages;
        frame.feedback = 0.7f + 0.28f * Math.min(1f, Math.max(0, decay) / 150f);
        frame.damping = 0.4f * Math.min(1f, Math.max(0, damping) / 100f);
        frame.inputGain = 0.015f * (float) Math.pow(10.0, wet / 20.0);
        float width = Math.min(1f, Math.max(0, stereo) / 100f);
        frame.wet1 = width / 2f + 0.5f;
        frame.wet2 = (1f - width) / 2f;
        frame.predelayLine = new float[Math.max(1, predelay * sampleRate / 1000)];
        frame.predelayIndex = 0;
        frame.lowpassCoefficient = lowCut > 0 ? onePole(lowCut, sampleRate) : 1f;
        frame.highpassCoefficient = onePole(highCut, sampleRate);
    }

    /** Computes count wet samples of frame.input into the outputs of the stages. */
    public static void process(EffectFrame frame, int count) {
        EffectStage[] stages = frame.stages;
        count = Math.min(count, frame.input.length);
        for (int n = 0; n < count; n++) {
            float in = frame.predelayLine[frame.predelayIndex];
            frame.predelayLine[frame.predelayIndex] = frame.input[n] * frame.inputGain;
            frame.predelayIndex = (frame.predelayIndex + 1) % frame.predelayLine.length;
            float left = reverb(frame, stages[0], in);
            float right = stages.length > 1 && stages[1] != null ? reverb(frame, stages[1], in) : left;
            float outLeft = filter(frame, 0, left * frame.wet1 + right * frame.wet2);
            float outRight = filter(frame, 1, right * frame.wet1 + left * frame.wet2);
            stages[0].output[n] = outLeft;
            if (stages.length > 1 && stages[1] != null) {
                stages[1].output[n] = outRight;
            }
        }
    }

    private static float reverb(EffectFrame frame, EffectStage stage, float in) {
        float out = 0f;
        for (int i = 0; i < stage.combs.length; i++) {
            float[] line = stage.combs[i];
            int index = stage.combIndex[i];
            float delayed = line[index];
            stage.combStore[i] = delayed * (1f - frame.damping) + stage.combStore[i] * frame.damping;
            line[index] = in + stage.combStore[i] * frame.feedback;
            stage.combIndex[i] = (index + 1) % line.length;
            out += delayed;
        }
        for (int i = 0; i < stage.allpasses.length; i++) {
            float[] line = stage.allpasses[i];
            int index = stage.allpassIndex[i];
            float delayed = line[index];
            float value = -out + delayed;
            line[index] = out + delayed * ALLPASS_FEEDBACK;
            stage.allpassIndex[i] = (index + 1) % line.length;
            out = value;
        }
        return out;
    }

    private static float filter(EffectFrame frame, int side, float value) {
        float low = frame.lowpassState[side] + frame.lowpassCoefficient * (value - frame.lowpassState[side]);
        frame.lowpassState[side] = low;
        float high = (1f - frame.highpassCoefficient) * (frame.highpassState[side] + low - frame.highpassInput[side]);
        frame.highpassInput[side] = low;
        frame.highpassState[side] = high;
        return high;
    }

    /** Coefficient of a one-pole filter with the given cut-off frequency. */
    private static float onePole(int frequency, int sampleRate) {
        if (frequency <= 0) {
            return 0f;
        }
        return (float) (1.0 - Math.exp(-2.0 * Math.PI * Math.min(frequency, sampleRate / 2) / sampleRate));
    }
}
