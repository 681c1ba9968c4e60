package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * "Cleaning mode": noise reduction without a captured profile. The noise floor of each bin is the
 * median of the mean magnitudes that the bin and its neighbours have in the selection (so a tone in
 * a few bins stands above its own floor, while steady broadband noise lies on it), raised by the
 * threshold of the noise reduction screen's defaults; it has no settings screen and is applied at
 * once.
 */
public final class CleaningEffect implements Effect, Configurable {

    /** Finer than the noise reduction screen's, so that the harmonics of a low note lie bins apart. */
    private static final int FFT_SIZE = 8192;
    /** Bins on each side of a bin whose mean magnitudes give its floor's median. */
    private static final int NEIGHBOURS = 16;
    private static final String titleKey = "title";
    private static Map translations;

    private LanguageManager strings;
    private volatile AudioMath math;
    private volatile int state = ProcessState.IDLE;
    private final int[] progress = new int[1];
    private Exception error;

    public CleaningEffect() {
    }

    public CleaningEffect(MainController host) {
        strings = host.getResourceLoader();
    }

    @Override
    public String getName() {
        return strings.getMessage(this, titleKey);
    }

    @Override
    public int getIconId() {
        return R.drawable.toolbar_icon_cleaning_effect;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public Map getSettings() {
        return null;
    }

    @Override
    public void applySettings(Map params) {
    }

    @Override
    public ProcessResult prepare(TimeRange selection, Map params) {
        return new ProcessResult(selection.copy(), selection.copy());
    }

    @Override
    public void process(AudioBuffer buf, TimeRange range, Map params) {
        state = ProcessState.RUNNING;
        progress[0] = 0;
        TimeRange r = range != null ? range : new TimeRange(0, buf.getLength() - 1);
        math = new AudioMath();
        double[][][] floor = NoiseReduction.analyze(math, buf, r, FftWindow.DEFAULT, FFT_SIZE);
        if (math.getState() != ProcessState.FINISHED) {
            state = ProcessState.CANCELLED;
            return;
        }
        for (double[][] channel : floor) {
            channel[0] = median(channel[0]);
        }
        math = new AudioMath();
        if (state == ProcessState.CANCELLING) {
            state = ProcessState.CANCELLED;
            return;
        }
        NoiseReduction.reduce(math, buf, r, floor, 6, 100, -30, 0, FFT_SIZE, progress);
        state = math.getState() == ProcessState.FINISHED ? ProcessState.FINISHED : ProcessState.CANCELLED;
    }

    /** Each bin's median over itself and NEIGHBOURS bins on each side. */
    private static double[] median(double[] mean) {
        double[] median = new double[mean.length];
        for (int k = 0; k < mean.length; k++) {
            double[] near = Arrays.copyOfRange(mean, Math.max(0, k - NEIGHBOURS), Math.min(mean.length, k + NEIGHBOURS + 1));
            Arrays.sort(near);
            median[k] = near[near.length / 2];
        }
        return median;
    }

    @Override
    public void cancel() {
        state = ProcessState.CANCELLING;
        AudioMath current = math;
        if (current != null) {
            current.cancel();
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
    public Exception getError() {
        return error;
    }

    @Override
    public boolean isPreviewable() {
        return false;
    }

    @Override
    public Map getTranslationMap() {
        if (translations == null) {
            Map messages = new HashMap();
            messages.put(titleKey, "Cleaning");
            Map all = new HashMap();
            all.put(LanguageManager.SECTION_MESSAGE_TEXT, messages);
            translations = all;
        }
        return translations;
    }

    @Override
    public String getScreenTag() {
        return "Cleaning";
    }
}
