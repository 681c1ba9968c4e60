/*
 * Noise reduction screen and its processing. analyze() finds each channel's mean magnitude per FFT
 * bin and threshold() raises it by a dB factor. reduce() then runs an AudioMath pass in which
 * every bin at or below that curve is scaled toward the reduction level and every bin gets the
 * output gain. reduceNoise() is the Task body: it reads the range, reduces it with the captured
 * profile held in highCheckKey, and writes it back, while stop() can end it through the cancelled
 * flag and the current AudioMath. The constructor builds the toolbar, waveform, chart, sliders and
 * footer. The static helpers take the screen as an argument so its listeners can update it.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.TaskMonitor;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.actions.SelectionPanel;
import ru.syleno.audio.audioeditor.controls.graph.Charter;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.graph.SpectrumAnalyzer;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.effects.SampleProcessor;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Noise reduction screen: a noise profile is captured from a selection of the clip (mean
 * magnitude of each FFT bin), then the selection is cleaned: bins below the profile raised by the
 * threshold are lowered by the reduction level, mixed by the reduction amount.
 */
public final class NoiseReduction implements FooterPanel, Task, Configurable, SettingsOwner {

    /** Reduction amount, percent. */
    static final String lowCutKey = "amount";
    /** Reduction level, dB. */
    static final String highCutKey = "level";
    /** Output gain, dB. */
    static final String gainKey = "gain";
    /** Threshold above the noise profile, dB. */
    static final String lowDbKey = "threshold";
    /**
     * The footer text shown while the preview task runs.
     */
    static final String processingMessageKey = "processing";
    private static final String titleKey2 = "title";
    private static final String amountLabelKey = "amountLabel";
    private static final String levelLabelKey = "levelLabel";
    private static final String thresholdLabelKey = "thresholdLabel";
    private static final String profileSeriesKey = "profileSeries";
    private static final String thresholdSeriesKey = "thresholdSeries";
    private static final String captureTooltipKey = "capture";
    private static final String applyTooltipKey = "apply";
    /**
     * Built once by getTranslationMap() and shared by all instances.
     */
    private static Map translations;

    MainController host;
    LanguageManager results;
    /** The settings edited on the screen (also reached as titleKey). */
    Map params;
    Map titleKey;
    /** FFT size. */
    int[] config = {2048};
    /**
     * The toolbar's selection when the screen opened; it may be null.
     */
    TimeRange selectionRange;
    TimeRange strings;
    /** Captured profile and threshold curve, [channel][0][bin]. */
    double[][][] highCheckKey;
    /**
     * The threshold curve drawn on the chart, recomputed by refresh() from highCheckKey.
     */
    double[][][] lowCutCaption;
    /**
     * highDbText and lowDbText are the chart series names for the profile and the threshold curve.
     */
    String highDbText;
    String lowDbText;

    PeakEditor waveform;
    /**
     * highCheck is the same PeakEditor as waveform, and lowCheck below is the same Charter as
     * lowDbSeek.
     */
    PeakEditor highCheck;
    Charter lowDbSeek;
    View lowCheck;
    TextView lowCutSeek;
    TextView highCutSeek;
    TextView highDbSeek;
    ToolbarButton captureButton;
    ToolbarButton highCutCaption;
    PlayPauseButton keyMaps;
    PlayPauseButton playbackToolbar;
    SpectrumAnalyzer player;
    TaskMonitor progressTracker;
    TaskMonitor positionUpdater;
    Timer timer;
    /**
     * The marker position kept by updatePosition() and updateCursor().
     */
    long startOffset;
    long previewOffset;
    long playbackTime;

    private ToolbarView toolbar;
    private LinearLayout content;
    private LinearLayout footer;
    /**
     * Volatile because the Task methods are read from other threads while reduceNoise() runs on a
     * worker thread.
     */
    private volatile int state = ProcessState.IDLE;
    private final int[] progress = new int[1];
    private volatile AudioMath math;
    /**
     * AudioMath.cancel() only acts on a running pass, so a stop during the source read would be
     * lost without this flag.
     */
    private volatile boolean cancelled;
    private Exception error;

    public NoiseReduction(MainController host) {
        this.host = host;
        results = host.getResourceLoader();
        // A copy of the stored settings; the sliders' listeners edit this map and not the store's.
        params = new HashMap(host.getSettingsStore().getValueMap(this));
        titleKey = params;
        selectionRange = host.getToolbarController().getSelection();
        highDbText = results.getItem(this, profileSeriesKey);
        lowDbText = results.getItem(this, thresholdSeriesKey);

        toolbar = new ToolbarView(host);
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new ExitListener(host));
        toolbar.addSpacer();
        toolbar.addIconButton(R.drawable.icon_selstart, new ExpandSelectionListener(this));
        toolbar.addIconButton(R.drawable.icon_selend, new ShrinkSelectionListener(this));
        toolbar.addIconButton(R.drawable.toolbar_icon_scaleselection, new ZoomFitListener(this));
        captureButton = toolbar.addPlainButton(R.drawable.toolbar_icon_noisereduction,
                new NoiseProfileClickListener(this, Color.YELLOW, 2f, Color.RED), results.getCaption(this, captureTooltipKey));
        highCutCaption = toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new ApplyClickListener(this),
                results.getCaption(this, applyTooltipKey));
        // Apply stays disabled until a profile exists; setPlaying() enables it once highCheckKey
        // is set.
        highCutCaption.setEnabled(false);

        content = new LinearLayout(MainController.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        waveform = new PeakEditor(MainController.getContext());
        highCheck = waveform;
        waveform.setData(host.getToolbarController().getSource(), false);
        // The waveform gets a copy, so moving its selection does not change the toolbar's range.
        if (selectionRange != null) {
            waveform.setSelection(selectionRange.copy());
        }
        waveform.setListener(new PlayheadListener(this));
        // MATCH_PARENT (-1) width and a weight of 1 with zero height make the waveform and the
        // chart share the height equally, while the spectrum view added below gets half a share.
        content.addView(waveform, new LinearLayout.LayoutParams(-1, 0, 1f));
        lowDbSeek = new Charter(MainController.getContext(), null);
        lowCheck = lowDbSeek;
        content.addView(lowDbSeek, new LinearLayout.LayoutParams(-1, 0, 1f));
        lowCutSeek = new TextView(MainController.getContext());
        highCutSeek = new TextView(MainController.getContext());
        highDbSeek = new TextView(MainController.getContext());
        // Slider ranges: lowCutKey 0..100 %, highCutKey -60..0 dB, and lowDbKey 0..24 dB above the
        // profile.
        addSlider(results.getItem(this, amountLabelKey), highCutSeek, 0, 100, lowCutKey, new PercentSliderListener(this));
        addSlider(results.getItem(this, levelLabelKey), lowCutSeek, -60, 0, highCutKey, new DbSliderListener(this));
        addSlider(results.getItem(this, thresholdLabelKey), highDbSeek, 0, 24, lowDbKey, new ThresholdSliderListener(this));
        player = new SpectrumAnalyzer(MainController.getContext(), null);
        content.addView(player, new LinearLayout.LayoutParams(-1, 0, 0.5f));

        footer = new LinearLayout(MainController.getContext());
        keyMaps = new PlayPauseButton(MainController.getContext());
        playbackToolbar = keyMaps;
        // Playback starts disabled.
        keyMaps.setEnabled(false);
        keyMaps.setOnStateChangedListener(new ModeChangeListener(this, new Track(this)));
        footer.addView(keyMaps);
        // Capture needs at least 8192 selected frames; setPlaying() applies the same rule later.
        captureButton.setEnabled(selectionRange != null && selectionRange.getLength() >= 8192);
        // Posted to the waveform's thread to run later, not during construction.
        waveform.post(new FitZoomRunnable(this));
    }

    /**
     * Adds a caption and value row, then a slider. A stored value sets the slider's start position
     * and must be an integer string, or parseInt throws.
     */
    private void addSlider(String caption, TextView value, int min, int max, String key, ru.syleno.audio.audioeditor.controls.std.SeekBarListener listener) {
        LinearLayout row = new LinearLayout(MainController.getContext());
        TextView label = new TextView(MainController.getContext());
        label.setText(caption);
        row.addView(label);
        row.addView(value);
        content.addView(row);
        SeekBarHorizontal bar = new SeekBarHorizontal(MainController.getContext());
        bar.setMinValue(min);
        bar.setMaxValue(max);
        bar.setOnValueChangeListener(listener);
        if (params.containsKey(key)) {
            bar.setValue(Integer.parseInt((String) params.get(key)));
        }
        content.addView(bar);
    }

    /** The whole clip. */
    TimeRange getTotalRange() {
        // The whole clip from frame 0 to the source's last frame.
        return new TimeRange(0, host.getToolbarController().getSource().getLength() - 1);
    }

    /** Frames scrolled by one step: a tenth of the visible frames. */
    long getScrollStep() {
        // Scale times width is the number of visible frames, so a scale of 100 and a width of 1000
        // give a step of 10000. The lower bound of 1 keeps the step from being zero.
        return Math.max(1, waveform.getScale() * waveform.getWidth() / 10);
    }

    /**
     * Mean magnitude of each bin over range of frame (null = all), per channel:
     * result[channel][0][bin].
     */
    static double[][][] analyze(AudioBuffer frame, TimeRange range, FftWindow window, int fftSize) {
        // Uses a fresh AudioMath, so this form cannot be cancelled from outside.
        return analyze(new AudioMath(), frame, range, window, fftSize);
    }

    /** As analyze, run by math so that it can be cancelled: it then stops after the channel, and math's state tells. */
    static double[][][] analyze(AudioMath math, AudioBuffer frame, TimeRange range, FftWindow window, int fftSize) {
        int channels = frame.getChannelCount();
        // Starts at zero, with fftSize / 2 bins to match the magnitudes AudioMath passes.
        double[][][] profile = new double[channels][1][fftSize / 2];
        TimeRange r = range != null ? range : new TimeRange(0, frame.getLength() - 1);
        for (int ch = 0; ch < channels; ch++) {
            final double[] sum = profile[ch][0];
            // The counter is held in an array because the anonymous processor can only change a
            // captured array, not a local variable.
            final int[] blocks = new int[1];
            // The processor only adds up and changes no magnitude, so each block is rebuilt from
            // its own spectrum; the pass still writes the channel back.
            math.processChannel(new SampleProcessor() {
                @Override
                public void process(double[] spectrum) {
                    for (int k = 0; k < spectrum.length; k++) {
                        sum[k] += spectrum[k];
                    }
                    blocks[0]++;
                }
            }, frame, ch, r, fftSize, fftSize / 2, window, null);
            // After a cancel, later channels stay all zero and this channel's sums are not
            // divided.
            if (math.getState() != ProcessState.FINISHED) {
                break;
            }
            // This turns sums into means: 3 blocks with magnitudes 2, 4 and 6 give 4. A range too
            // short for any block leaves zeros and avoids a division by zero.
            for (int k = 0; k < sum.length && blocks[0] > 0; k++) {
                sum[k] /= blocks[0];
            }
        }
        return profile;
    }

    /** Profile raised by the threshold, per channel: result[channel][0][bin]. */
    static double[][][] threshold(double[][][] profile, int thresholdDb) {
        // 6 dB gives a factor of about 1.995, so the floor roughly doubles. The profile itself is
        // left unchanged.
        double factor = AudioMath.dbToGain(thresholdDb);
        double[][][] curve = new double[profile.length][1][];
        for (int ch = 0; ch < profile.length; ch++) {
            curve[ch][0] = new double[profile[ch][0].length];
            for (int k = 0; k < curve[ch][0].length; k++) {
                curve[ch][0][k] = profile[ch][0][k] * factor;
            }
        }
        return curve;
    }

    /**
     * Cleans range of buffer with the profile: bins at or below the threshold curve are lowered by
     * levelDb, mixed by amount percent; then the gain is applied.
     */
    static void reduce(AudioMath math, AudioBuffer buffer, TimeRange range, double[][][] profile, int thresholdDb,
                       int amount, int levelDb, int gainDb, int fftSize, int[] progress) {
        final double[][][] curve = threshold(profile, thresholdDb);
        // The sign of levelDb is ignored, so both 30 and -30 lower by 30 dB.
        double level = AudioMath.dbToGain(-Math.abs(levelDb));
        // Mixes full strength with the level. With amount 100 and -30 dB, attenuation is about
        // 0.0316; with amount 50 it is 1 - 0.5 * 0.968 ≈ 0.516; amount 0 gives 1. The amount is
        // clamped to 0..100.
        final double attenuation = 1.0 - Math.max(0, Math.min(100, amount)) / 100.0 * (1.0 - level);
        final double gain = AudioMath.dbToGain(gainDb);
        for (int ch = 0; ch < buffer.getChannelCount(); ch++) {
            // Channels beyond the profile's use its last channel, so a mono profile serves every
            // channel of a stereo buffer.
            final double[] floor = curve[Math.min(ch, curve.length - 1)][0];
            math.processChannel(new SampleProcessor() {
                @Override
                public void process(double[] spectrum) {
                    // Only bins at or below the floor are attenuated, while the gain scales every
                    // bin.
                    for (int k = 0; k < spectrum.length && k < floor.length; k++) {
                        if (spectrum[k] <= floor[k]) {
                            spectrum[k] *= attenuation;
                        }
                        spectrum[k] *= gain;
                    }
                }
            }, buffer, ch, range, fftSize, fftSize / 4, FftWindow.DEFAULT, progress);
            // After a cancel the remaining channels are skipped, and channels already done stay
            // changed in the buffer.
            if (math.getState() != ProcessState.FINISHED) {
                return;
            }
        }
    }

    /**
     * A null map or a missing key gives the default; otherwise the value must be an integer
     * string.
     */
    static int intParam(Map params, String key, int defaultValue) {
        Object value = params != null ? params.get(key) : null;
        return value != null ? Integer.parseInt((String) value) : defaultValue;
    }

    /** The range the cleaning rewrites (kept by the undo cache). */
    ProcessResult getRange(TimeRange selection, Map settings) {
        // Copies, so the caller's later changes to selection do not reach the result.
        return new ProcessResult(selection.copy(), selection.copy());
    }

    /** Cleans range of source with the captured profile (runs on a worker thread). */
    void reduceNoise(AudioSource source, TimeRange range, int[] config, Map settings) {
        state = ProcessState.RUNNING;
        cancelled = false;
        error = null;
        progress[0] = 0;
        try {
            // The AudioMath is created before the read, so stop() can reach the pass once it
            // starts.
            math = new AudioMath();
            // The whole range is read in one call.
            AudioBuffer buffer = source.read(range);
            if (cancelled) {
                state = ProcessState.CANCELLED;
                return;
            }
            // Needs a captured profile in highCheckKey. Absent keys default to threshold 0, amount
            // 100, level -30 and gain 0, and config[0] gives the FFT size.
            reduce(math, buffer, new TimeRange(0, buffer.getLength() - 1), highCheckKey,
                    intParam(settings, lowDbKey, 0), intParam(settings, lowCutKey, 100),
                    intParam(settings, highCutKey, -30), intParam(settings, gainKey, 0), config[0], progress);
            // A cancelled run writes nothing, so the source keeps its samples.
            if (cancelled || math.getState() != ProcessState.FINISHED) {
                state = ProcessState.CANCELLED;
                return;
            }
            // reduce() keeps the length, so the buffer goes back where it was read.
            source.write(buffer, range.getStart());
            progress[0] = 100;
            state = ProcessState.FINISHED;
        } catch (Exception e) {
            error = e;
            state = ProcessState.FAILED;
        }
    }

    /** Keeps the position the waveform's marker was moved to (it tells its listener itself). */
    static void updatePosition(NoiseReduction effect, long position) {
        effect.startOffset = position;
    }

    /** Redraws the waveform (refresh() would move the marker again and call back here). */
    static void refreshView(NoiseReduction effect) {
        effect.waveform.invalidate();
    }

    /**
     * Stores the position, moves the waveform's end marker there and refreshes the view.
     */
    static void updateCursor(NoiseReduction effect, long position) {
        effect.startOffset = position;
        effect.waveform.setEndMarker(position);
        effect.waveform.refresh();
    }

    /** A curve of magnitudes in dB, one point per bin. */
    static float[] toSeries(NoiseReduction effect, double[] magnitudes, int sampleRate) {
        // Converts to 20 log10: a magnitude of 1000 gives 60 dB. The floor of 1e-9 turns silent
        // bins into -180 dB instead of negative infinity.
        float[] series = new float[magnitudes.length];
        for (int k = 0; k < series.length; k++) {
            series[k] = (float) (20.0 * Math.log10(Math.max(magnitudes[k], 1e-9)));
        }
        return series;
    }

    /** Recomputes the threshold curve after a change of the settings. */
    static void refresh(NoiseReduction effect) {
        // Nothing is drawn until a profile has been captured.
        if (effect.highCheckKey == null) {
            return;
        }
        effect.lowCutCaption = threshold(effect.highCheckKey, intParam(effect.params, lowDbKey, 0));
        int rate = effect.host.getToolbarController().getSource().getSampleRate();
        // Only the first channel's curve is drawn.
        effect.lowDbSeek.setSeriesData(effect.lowDbText, toSeries(effect, effect.lowCutCaption[0][0], rate));
        effect.lowDbSeek.invalidate();
    }

    static void setPlaying(NoiseReduction effect, boolean playing) {
        // Capture needs playback stopped and at least 8192 selected frames; Apply needs playback
        // stopped and a captured profile.
        effect.captureButton.setEnabled(!playing && effect.waveform.getSelection() != null
                && effect.waveform.getSelection().getLength() >= 8192);
        effect.highCutCaption.setEnabled(!playing && effect.highCheckKey != null);
    }

    /** Runs the preview task and shows its progress; playback starts when it is done. */
    static void startPreview(NoiseReduction effect, Track track) {
        // Disables the capture and apply buttons, puts a progress footer in place of the screen's,
        // and lets a TaskMonitor poll the track with period 300. CaptureCallback gets the panel,
        // the screen's own footer and the track.
        setCapturing(effect, true);
        SelectionPanel panel = new SelectionPanel(effect.host, false, false);
        panel.setFooterText(effect.results.getMessage(effect, processingMessageKey));
        effect.host.setFooterView(panel.getFooterView());
        effect.progressTracker = new TaskMonitor(effect.host.getMainHandler(), 300);
        effect.positionUpdater = effect.progressTracker;
        effect.progressTracker.start(track, new CaptureCallback(effect, panel, effect.footer, track));
    }

    /**
     * Capturing disables the buttons by the same rule as playback.
     */
    static void setCapturing(NoiseReduction effect, boolean capturing) {
        setPlaying(effect, capturing);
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
        // The flag is set first, so a stop before or during the read is seen; the AudioMath cancel
        // ends a running pass.
        cancelled = true;
        AudioMath current = math;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public Exception getError() {
        return error;
    }

    @Override
    public ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public View getFooterView() {
        return footer;
    }

    @Override
    public View getContentView() {
        return content;
    }

    @Override
    public Map getTranslationMap() {
        if (translations == null) {
            // One map for every section: the keys are distinct, and the sections' names are hidden
            Map texts = new HashMap();
            texts.put(captureTooltipKey, "Capture noise profile");
            texts.put(applyTooltipKey, "Apply");
            texts.put(amountLabelKey, "Reduction amount");
            texts.put(levelLabelKey, "Reduction level");
            texts.put(thresholdLabelKey, "Threshold");
            texts.put(profileSeriesKey, "Noise profile");
            texts.put(thresholdSeriesKey, "Threshold");
            texts.put(processingMessageKey, "Reducing noise...");
            texts.put(titleKey2, "Noise reduction");
            Map all = new HashMap();
            // The same text map serves all three sections.
            all.put(LanguageManager.SECTION_MENU, texts);
            all.put(LanguageManager.SECTION_ITEM, texts);
            all.put(LanguageManager.SECTION_MESSAGE_TEXT, texts);
            translations = all;
        }
        return translations;
    }

    @Override
    public String getScreenTag() {
        return "NoiseReduction";
    }

    @Override
    public String getKey() {
        return "NoiseReduction";
    }

    @Override
    public Map createValueMap() {
        // The defaults are stored as strings, in the same form intParam() and addSlider() parse.
        Map defaults = new HashMap();
        defaults.put(lowCutKey, "100");
        defaults.put(highCutKey, "-30");
        defaults.put(lowDbKey, "6");
        defaults.put(gainKey, "0");
        return defaults;
    }
}
