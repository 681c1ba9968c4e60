/*
 * Shifts pitch in place on an audio buffer. It cuts the time range into fixed segments, resamples
 * each one by the reciprocal of a ratio, fades its edges and mixes it back over the original
 * frames. The constructor builds a view with semitone and ratio sliders. Their listeners write
 * into the parameters map that getSettings returns, while process reads only the map passed to it.
 * cancel sets a state that the segment loop checks before each segment, and getState and
 * getProgress report the run's state and percentage. Labels and the title come from the language
 * manager, using the sections built by getTranslationMap.
 */
package ru.syleno.audio.audioeditor.effects.stretch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class PitchShifter implements Effect, Configurable, SettingsOwner {
    public static final String KEY_SEMITONES = StringDecoder.ds(new byte[]{});
    public static final String KEY_RATIO = StringDecoder.ds(new byte[]{});
    public static final String KEY_EXTRA = StringDecoder.ds(new byte[]{});
    private static final String TITLE_KEY = StringDecoder.ds(new byte[]{});
    private static final String SEMITONES_LABEL_KEY = StringDecoder.ds(new byte[]{});
    private static final String RATIO_LABEL_KEY = StringDecoder.ds(new byte[]{});
    /**
     * Translation sections shared by every instance, built once on the first getTranslationMap
     * call.
     */
    private static Map presets;
    /**
     * Ratio slider in hundredths, 50 to 200 for 0.50 to 2.00; package-private so the listeners can
     * read and move it.
     */
    SeekBarHorizontal ratioBar;
    TextView ratioValue;
    private TimeRange range;
    private MainController controller;
    private LanguageManager languageManager;
    /**
     * Map given to the current process call; only the semitone and ratio keys are read from it.
     */
    private Map params;
    /**
     * Run state read by getState; written by process and by cancel.
     */
    private int state;
    /**
     * Percentage of segments done in the current run, 0 to 100, read by getProgress.
     */
    private int progress;
    private int sampleRate;
    /**
     * Which slider last changed the pitch, as a ChangeSource constant; 0 means neither has, and
     * only then does process fill it in.
     */
    int changeSource;
    private LinearLayout layout;
    SeekBarHorizontal semitonesBar;
    TextView semitonesValue;
    /**
     * Settings map that both slider listeners write their formatted values into and that
     * getSettings hands out.
     */
    Map parameters;

    /**
     * Builds the slider view. Semitones run from -12 to 12 and the ratio slider from 50 to 200
     * hundredths, both starting at the neutral value (0 and 100) with matching text. The two label
     * texts come from the item section of the language strings.
     */
    public PitchShifter(MainController controller) {
        this.controller = controller;
        this.languageManager = controller.getResourceLoader();
        this.parameters = new HashMap();
        this.parameters.put(KEY_RATIO, "1.0");
        this.layout = (LinearLayout) MainController.inflateLayout(R.layout.filter_pitch_changer);
        this.semitonesBar = (SeekBarHorizontal) this.layout.findViewById(R.id.filter_pitchshifter_sb_semitones);
        this.ratioBar = (SeekBarHorizontal) this.layout.findViewById(R.id.filter_pitchshifter_sb_ratio);
        this.semitonesValue = (TextView) this.layout.findViewById(R.id.filter_pitchshifter_tv_semitonesval);
        this.ratioValue = (TextView) this.layout.findViewById(R.id.filter_pitchshifter_tv_ratioval);
        this.semitonesBar.setMinValue(-12);
        this.semitonesBar.setMaxValue(12);
        this.semitonesBar.setOnValueChangeListener(new SemitonesListener(this));
        this.semitonesBar.setValue(0);
        this.semitonesValue.setText("0");
        this.ratioBar.setMinValue(50);
        this.ratioBar.setMaxValue(200);
        this.ratioBar.setOnValueChangeListener(new RatioListener(this));
        this.ratioBar.setValue(100);
        this.ratioValue.setText("1.00");
        ((TextView) this.layout.findViewById(R.id.filter_pitchshifter_tv_semitones)).setText(this.languageManager.getItem(this, SEMITONES_LABEL_KEY));
        ((TextView) this.layout.findViewById(R.id.filter_pitchshifter_tv_ratio)).setText(this.languageManager.getItem(this, RATIO_LABEL_KEY));
    }

    /**
     * Creates an instance with no view, controller or settings map; every instance field keeps its
     * default.
     */
    public PitchShifter() {
    }

    @Override
    public ProcessResult prepare(TimeRange timeRange, Map map) {
        TimeRange timeRange2 = new TimeRange(timeRange.getStart(), timeRange.getEnd());
        return new ProcessResult(timeRange2, timeRange2);
    }

    @Override
    public int getState() {
        return this.state;
    }

    public void release() {
    }

    @Override
    public void cancel() {
        // Only sets the state; process notices it before its next segment and then ends as
        // CANCELLED.
        this.state = ProcessState.CANCELLING;
    }

    @Override
    public void process(AudioBuffer audioBuffer, TimeRange timeRange, Map map) {
        this.state = ProcessState.RUNNING;
        this.range = timeRange;
        // A null range means the whole buffer, from frame 0 to its last frame.
        if (this.range == null) {
            this.range = new TimeRange(0L, audioBuffer.getLength() - 1);
        }
        this.params = map;
        this.sampleRate = audioBuffer.getSampleRate();
        this.progress = 0;
        // Breaking out of this block on cancel skips the FINISHED assignment, so the check after
        // the block can turn CANCELLING into CANCELLED.
        processing:
        {
            // Without either key the block is skipped and the audio is not touched.
            if (this.params.containsKey(KEY_SEMITONES) || this.params.containsKey(KEY_RATIO)) {
                int[] semitones = {0};
                float[] ratio = {0.0f};
                if (this.params.containsKey(KEY_SEMITONES)) {
                    semitones[0] = Integer.parseInt((String) this.params.get(KEY_SEMITONES));
                    // A changeSource already set by a slider is kept; only an unset one is filled
                    // from the keys present, and semitones win when both keys are there.
                    if (this.changeSource == 0) {
                        this.changeSource = ChangeSource.SEMITONES;
                    }
                }
                if (this.params.containsKey(KEY_RATIO)) {
                    ratio[0] = Float.parseFloat((String) this.params.get(KEY_RATIO));
                    if (this.changeSource == 0) {
                        this.changeSource = ChangeSource.RATIO;
                    }
                }
                // Stretch is the reciprocal of the ratio: ratio 2.0 gives 0.5, so segments shrink,
                // and ratio 0.5 gives 2.0, so segments grow.
                float stretch = 1.0f / ratio[0];
                // Segment length shrinks as stretch grows. At 44100 Hz, stretch 1.0 gives 44100 /
                // (22 - 17.5) = 9800 frames and stretch 2.0 gives 44100 / 22 = 2004 frames.
                int segmentLength = (int) (((double) audioBuffer.getSampleRate()) / (22.0d - ((2.0d - ((double) stretch)) * 17.5d)));
                int overlap;
                // When shrinking, both the segment and the overlap become a fifteenth of a second,
                // 2940 frames at 44100 Hz, replacing the formula's result. When stretching, the
                // overlap is fixed at 200 frames.
                if (((double) stretch) < 1.0d) {
                    segmentLength = audioBuffer.getSampleRate() / 15;
                    overlap = audioBuffer.getSampleRate() / 15;
                } else {
                    overlap = 200;
                }
                // A sample rate too low for the division to reach one frame would give zero-length
                // segments and an integer division by zero just below, so 3000 frames is used
                // instead.
                if (segmentLength == 0) {
                    segmentLength = 3000;
                }
                // Integer division, so frames after the last whole segment are not processed: a
                // range 44100 frames long with 9800-frame segments gives 4 segments and leaves
                // 4900 frames as they were.
                int segmentCount = ((int) this.range.getLength()) / segmentLength;
                // Holds the overlap region carried between consecutive segments
                AudioBuffer overlapBuffer = new AudioBuffer(audioBuffer.getChannelCount(), audioBuffer.getSampleFormat(), overlap, audioBuffer.getSampleRate(), 0);
                long overlapFrames = overlap;
                // Seeds the carried overlap with the first overlap frames of the range, before any
                // segment has been cleared.
                audioBuffer.copyTo(new TimeRange(this.range.getStart(), this.range.getStart() + overlapFrames - 1L), overlapBuffer, 0);
                for (int index = 0; index < segmentCount; index++) {
                    // Checked once per segment, so cancellation takes effect between segments and
                    // leaves already finished segments written.
                    if (this.state == ProcessState.CANCELLING) {
                        break processing;
                    }
                    // A stretch of at least 1 means a ratio of at most 1: each segment is
                    // lengthened and then cut back to its own buffer length.
                    if (stretch >= 1.0f) {
                        int bufferLength = segmentLength + overlap;
                        // The segment buffer gets the carried overlap at its start, followed by
                        // segmentLength frames of the range.
                        AudioBuffer segment = new AudioBuffer(audioBuffer.getChannelCount(), audioBuffer.getSampleFormat(), bufferLength, audioBuffer.getSampleRate(), 0);
                        overlapBuffer.copyTo(null, segment, 0);
                        int offset = index * segmentLength;
                        long position = offset;
                        audioBuffer.copyTo(new TimeRange(this.range.getStart() + position, this.range.getStart() + position + overlapFrames - 1L), overlapBuffer, 0);
                        long segmentFrames = segmentLength;
                        // Segment body: segmentLength frames starting overlap frames past this
                        // segment's position, written after the carried head.
                        audioBuffer.copyTo(new TimeRange(this.range.getStart() + position + overlapFrames, this.range.getStart() + position + overlapFrames + segmentFrames - 1L), segment, overlap);
                        AudioBuffer resampled = resample(segment, stretch);
                        // The overlap for the next segment is read from the original frames here.
                        // This must happen before clearRange zeroes those frames and mixInto
                        // overwrites them; reading later would carry silence or processed audio
                        // forward.
                        audioBuffer.copyTo(new TimeRange(this.range.getStart() + position + segmentFrames, this.range.getStart() + position + segmentFrames + overlapFrames - 1L), overlapBuffer, 0);
                        clearRange(audioBuffer, new TimeRange(this.range.getStart() + position + overlapFrames, this.range.getStart() + position + overlapFrames + segmentFrames - 1L));
                        // Keeps only the first bufferLength frames of the lengthened result, so
                        // the output fills the same span as the input segment. For example,
                        // stretch 2.0 turns 2204 frames into about 4408 and keeps the first 2204.
                        resampled.copyTo(new TimeRange(0L, bufferLength - 1), segment, 0);
                        applyFades(segment, overlap);
                        // Head and tail are added to what is already there, blending with the
                        // neighbouring segments' faded edges, while the middle replaces the
                        // cleared frames.
                        mixInto(segment, audioBuffer, ((int) this.range.getStart()) + offset, overlap);
                        // For example, index 3 of 10 segments reports 30; the final 100 is set
                        // after the loop.
                        this.progress = (index * 100) / segmentCount;
                    } else {
                        // A stretch below 1 means a ratio above 1: each segment is shortened by
                        // resampling.
                        AudioBuffer segment = new AudioBuffer(audioBuffer.getChannelCount(), audioBuffer.getSampleFormat(), segmentLength + overlap, audioBuffer.getSampleRate());
                        overlapBuffer.copyTo(null, segment, 0);
                        long position = index * segmentLength;
                        audioBuffer.copyTo(new TimeRange(this.range.getStart() + position, this.range.getStart() + position + overlapFrames - 1L), overlapBuffer, 0);
                        long segmentFrames = segmentLength;
                        audioBuffer.copyTo(new TimeRange(this.range.getStart() + position + overlapFrames, this.range.getStart() + position + overlapFrames + segmentFrames - 1L), segment, overlap);
                        AudioBuffer resampled = resample(segment, stretch);
                        // The shortened result goes into a buffer of segmentLength frames. At
                        // ratio 2.0 and 44100 Hz, 5880 frames resample to 2940, which fills it
                        // exactly.
                        AudioBuffer trimmed = new AudioBuffer(audioBuffer.getChannelCount(), audioBuffer.getSampleFormat(), segmentLength, audioBuffer.getSampleRate());
                        resampled.copyTo(null, trimmed, 0);
                        applyFades(trimmed, overlap);
                        // As in the other branch, the next overlap is read before this span is
                        // cleared and rewritten.
                        audioBuffer.copyTo(new TimeRange(this.range.getStart() + position + segmentFrames, this.range.getStart() + position + segmentFrames + overlapFrames - 1L), overlapBuffer, 0);
                        clearRange(audioBuffer, new TimeRange(this.range.getStart() + position + overlapFrames, this.range.getStart() + position + overlapFrames + segmentFrames - 1L));
                        // The shortened segment is written twice to fill the original length
                        mixInto(trimmed, audioBuffer, (int) (this.range.getStart() + position), overlap);
                        // The second copy starts half a segment later, 1470 frames on with
                        // 2940-frame segments, and its head is added onto the first copy's frames.
                        mixInto(trimmed, audioBuffer, (int) (this.range.getStart() + position + segmentLength / 2), overlap);
                        this.progress = (index * 100) / segmentCount;
                    }
                }
                // Reached only when the loop ran to its end without a cancel.
                this.progress = 100;
                this.state = ProcessState.FINISHED;
            }
        }
        if (this.state == ProcessState.CANCELLING) {
            this.state = ProcessState.CANCELLED;
        }
    }

    /**
     * Sets every sample of every channel to 0 from the range's start to its end, both ends
     * included.
     */
    private static void clearRange(AudioBuffer audioBuffer, TimeRange timeRange) {
        for (int channel = 0; channel < audioBuffer.getChannelCount(); channel++) {
            int position = (int) timeRange.getStart();
            while (((long) position) <= timeRange.getEnd()) {
                audioBuffer.setSample(channel, position, 0L);
                position++;
            }
        }
    }

    // Nearest-sample resampling of the whole buffer by the given factor
    private static AudioBuffer resample(AudioBuffer audioBuffer, float factor) {
        // The result holds the source length times factor, truncated. Output frame n reads source
        // frame about floor(n / factor): factor 2 reads frames 0, 0, 1, 1, and so on, and factor
        // 0.5 reads 0, 2, 4, and so on.
        TimeRange timeRange = new TimeRange(0L, audioBuffer.getLength() - 1);
        AudioBuffer result = new AudioBuffer(audioBuffer.getChannelCount(), audioBuffer.getSampleFormat(), (int) (timeRange.getLength() * factor), audioBuffer.getSampleRate());
        for (int channel = 0; channel < result.getChannelCount(); channel++) {
            double source = (double) timeRange.getStart();
            for (int target = 0; target < result.getLength(); target++) {
                result.setSample(channel, target, audioBuffer.getSample(channel, (int) source));
                source += 1.0d / ((double) factor);
            }
        }
        return result;
    }

    // Writes source into target at offset, adding the overlapping head and tail
    private static void mixInto(AudioBuffer source, AudioBuffer target, int offset, int overlap) {
        // Per channel, the three loops cover the first overlap frames, the middle and the last
        // overlap frames of source. Each loop stops at the end of target, so a segment reaching
        // past it is cut off there.
        for (int channel = 0; channel < source.getChannelCount(); channel++) {
            for (int index = 0; index < overlap; index++) {
                int position = index + offset;
                if (position >= target.getLength()) {
                    break;
                }
                target.setSample(channel, position, target.getSample(channel, position) + source.getSample(channel, index));
            }
            for (int index = overlap; index < source.getLength() - overlap; index++) {
                int position = index + offset;
                if (position >= target.getLength()) {
                    break;
                }
                target.setSample(channel, position, source.getSample(channel, index));
            }
            for (int index = source.getLength() - overlap; index < source.getLength(); index++) {
                int position = index + offset;
                if (position >= target.getLength()) {
                    break;
                }
                target.setSample(channel, position, target.getSample(channel, position) + source.getSample(channel, index));
            }
        }
    }

    // Linear fade-in over the first and fade-out over the last length samples
    private static void applyFades(AudioBuffer audioBuffer, int length) {
        // Head gains rise from 0 and tail gains fall from 1, both in steps of 1/length. With
        // length 4 the head is scaled by 0, 0.25, 0.5, 0.75 and the tail by 1, 0.75, 0.5, 0.25.
        // The long cast truncates scaled values toward zero.
        for (int channel = 0; channel < audioBuffer.getChannelCount(); channel++) {
            int index = 0;
            double fadeOut = 1.0d;
            double step = 1.0d / ((double) length);
            double fadeIn = 0.0d;
            while (index < length) {
                double sample = (double) audioBuffer.getSample(channel, index);
                audioBuffer.setSample(channel, index, (long) (sample * fadeIn));
                index++;
                fadeIn += step;
            }
            int tail = audioBuffer.getLength() - length;
            while (tail < audioBuffer.getLength()) {
                double sample = (double) audioBuffer.getSample(channel, tail);
                audioBuffer.setSample(channel, tail, (long) (sample * fadeOut));
                tail++;
                fadeOut -= step;
            }
        }
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    @Override
    public String getName() {
        // The title comes from the message section, matching the TITLE_KEY entry built in
        // getTranslationMap.
        return this.languageManager.getMessage(this, TITLE_KEY);
    }

    @Override
    public String getScreenTag() {
        return "PitchShifter";
    }

    public String getDescription() {
        return null;
    }

    @Override
    public String getKey() {
        return "PitchShifter";
    }

    public int getEstimatedTime() {
        return 3000;
    }

    @Override
    public Exception getError() {
        return null;
    }

    @Override
    public boolean isPreviewable() {
        return true;
    }

    public Map getLayoutHints() {
        return null;
    }

    @Override
    public Map getSettings() {
        // Returns the same map the slider listeners keep writing into, so later slider moves show
        // up in it.
        return this.parameters;
    }

    @Override
    public void applySettings(Map map) {
    }

    @Override
    public View getView() {
        return this.layout;
    }

    @Override
    public int getIconId() {
        return R.drawable.toolbar_icon_pitch;
    }

    @Override
    public Map getTranslationMap() {
        // Built lazily into the static presets, so every instance gets the same map: the title
        // under the message-text section and both slider labels under the item section.
        if (presets == null) {
            HashMap messages = new HashMap();
            messages.put(TITLE_KEY, StringDecoder.ds(new byte[]{}));
            HashMap items = new HashMap();
            items.put(SEMITONES_LABEL_KEY, StringDecoder.ds(new byte[]{}));
            items.put(RATIO_LABEL_KEY, StringDecoder.ds(new byte[]{}));
            presets = new HashMap();
            presets.put(LanguageManager.SECTION_MESSAGE_TEXT, messages);
            presets.put(LanguageManager.SECTION_ITEM, items);
        }
        return presets;
    }

    @Override
    public Map createValueMap() {
        return null;
    }
}
