/*
 * Generates a block of synthetic audio and writes it into the current track, and supplies the
 * editor panel that collects its settings. The constructor builds the toolbar, inflates the form
 * and seeds the values map with defaults. prepare turns a start and a length into the ranges that
 * will be affected. generate reads the params map, inserts room in the track, then fills it in
 * chunks of at most two seconds, updating progress and polling for cancellation between chunks.
 * getState, getProgress, getError and stop let a caller running generate on another thread watch
 * it and cancel it.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.EffectInterface;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Serves as the footer panel, the background task, the effect and the translation source, so one
 * object holds both the form controls and the generation state.
 */
public final class SampleGenerator implements FooterPanel, Task, EffectInterface, Configurable {
    /**
     * Public key and value strings read from the values and params maps; VALUE_SHAPE_* are also
     * the item values placed in the shape dropdown.
     */
    public static final String KEY_SHAPE = StringDecoder.ds(new byte[]{});
    public static final String VALUE_SHAPE_SINE = StringDecoder.ds(new byte[]{});
    public static final String VALUE_SHAPE_SQUARE = StringDecoder.ds(new byte[]{});
    public static final String VALUE_SHAPE_TRIANGLE = StringDecoder.ds(new byte[]{});
    public static final String KEY_AMPLITUDE = StringDecoder.ds(new byte[]{});
    public static final String KEY_WAVE_FREQUENCY = StringDecoder.ds(new byte[]{});
    public static final String KEY_START = StringDecoder.ds(new byte[]{});
    public static final String KEY_LENGTH = StringDecoder.ds(new byte[]{});
    private static String KEY_POSITION = StringDecoder.ds(new byte[]{});
    static final String KEY_BY_SELECTORS = StringDecoder.ds(new byte[]{});
    /**
     * Lookup keys for the labels that LanguageManager resolves through the sections built in
     * getTranslationMap.
     */
    private static final String TITLE_KEY = StringDecoder.ds(new byte[]{});
    private static final String SAMPLE_TYPE_KEY = StringDecoder.ds(new byte[]{});
    private static final String POSITION_KEY = StringDecoder.ds(new byte[]{});
    private static final String LENGTH_KEY = StringDecoder.ds(new byte[]{});
    private static final String AMP_KEY = StringDecoder.ds(new byte[]{});
    private static final String WAVE_FREQ_KEY = StringDecoder.ds(new byte[]{});
    private static final String POSITION_BEGIN_KEY = StringDecoder.ds(new byte[]{});
    private static final String POSITION_END_KEY = StringDecoder.ds(new byte[]{});
    private static final String POSITION_CURRENT_KEY = StringDecoder.ds(new byte[]{});
    private static final String SHAPE_SINE_KEY = StringDecoder.ds(new byte[]{});
    private static final String SHAPE_TRIANGLE_KEY = StringDecoder.ds(new byte[]{});
    private static final String SHAPE_SQUARE_KEY = StringDecoder.ds(new byte[]{});
    /**
     * Built once by getTranslationMap and shared by every instance.
     */
    private static Map localizedStrings;
    /**
     * Percentage from 0 to 100, written only by generate.
     */
    private int progress;
    private Exception error;
    /**
     * Written by generate, which sets it to RUNNING on entry, and by stop, which requests
     * cancellation; generate then moves it to CANCELLED, FAILED or FINISHED.
     */
    private int state = ProcessState.IDLE;
    MainController context;
    LanguageManager project;
    private ToolbarView toolbar;
    /**
     * values is filled by the constructor from the form; generate reads only params, which must be
     * assigned before it runs.
     */
    Map values, params;
    private LinearLayout footerLayout;
    private ScrollView scrollView;
    private DropDownList sampleTypeList;
    TextView ampValueView;
    TextView freqValueView;
    TextView lengthValueView;
    private SeekBarHorizontal ampSeekBar;
    private SeekBarHorizontal freqSeekBar;
    MyRadioButton positionBeginRadio;
    MyRadioButton positionEndRadio;
    MyRadioButton positionCurrentRadio;
    TimeCodeEditText lengthEdit;
    private MyCheckBox bySelectorsCheck;
    TableRow ampRow;
    TableRow freqRow;
    AudioSource track;
    private DropDownAdapter shapeAdapter;

    /**
     * Leaves every field null, so only the static translation map and prepare can be used on an
     * instance built this way.
     */
    public SampleGenerator() {
    }

    public SampleGenerator(MainController context) {
        this.context = context;
        this.project = context.getResourceLoader();
        toolbar = new ToolbarView(this.context);
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new GeneratorExitClickListener(this));
        toolbar.addSpacer();
        toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new StartClickListener(this), "");
        values = new HashMap();
        values.put(KEY_POSITION, this.context.resolveFilePath(StringDecoder.ds(new byte[]{})));
        footerLayout = new LinearLayout(MainController.getContext());
        footerLayout.setBackgroundResource(R.drawable.footer_background);
        scrollView = new ScrollView(MainController.getContext());
        scrollView.setBackgroundResource(R.drawable.bg_greygradient);
        LinearLayout layout = (LinearLayout) MainController.inflateLayout(R.layout.tool_samplegenerator);
        sampleTypeList = (DropDownList) layout.findViewById(R.id.tool_samplegenerator_ddl_sampletype);
        ampValueView = (TextView) layout.findViewById(R.id.tool_samplegenerator_tv_amp_v);
        freqValueView = (TextView) layout.findViewById(R.id.tool_samplegenerator_tv_wavefreq_v);
        lengthValueView = (TextView) layout.findViewById(R.id.tool_samplegenerator_tv_length_c);
        ampSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.tool_samplegenerator_sb_amp);
        freqSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.tool_samplegenerator_sb_wavefreq);
        positionBeginRadio = (MyRadioButton) layout.findViewById(R.id.tool_samplegenerator_rb_position_begin);
        positionEndRadio = (MyRadioButton) layout.findViewById(R.id.tool_samplegenerator_rb_position_end);
        positionCurrentRadio = (MyRadioButton) layout.findViewById(R.id.tool_samplegenerator_rb_position_current);
        lengthEdit = (TimeCodeEditText) layout.findViewById(R.id.tool_samplegenerator_et_length);
        bySelectorsCheck = (MyCheckBox) layout.findViewById(R.id.tool_samplegenerator_cb_byselectors);
        ampRow = (TableRow) layout.findViewById(R.id.tool_samplegenerator_tr_amp);
        freqRow = (TableRow) layout.findViewById(R.id.tool_samplegenerator_tr_wavefreq);
        // The amplitude slider covers -60 to 0 and starts at -2 further down.
        ampSeekBar.setMinValue(-60);
        ampSeekBar.setMaxValue(0);
        ampSeekBar.setOnValueChangeListener(new ParamSliderListener(this));
        // Frequency range 20 to 22000, starting at 1000 further down.
        freqSeekBar.setMinValue(20);
        freqSeekBar.setMaxValue(22000);
        freqSeekBar.setOnValueChangeListener(new ScaledSliderListener(this));
        positionBeginRadio.setOnClickListener(new ResetClickListener(this));
        positionEndRadio.setOnClickListener(new DurationClickListener(this));
        positionCurrentRadio.setOnClickListener(new PositionClickListener(this));
        bySelectorsCheck.setOnCheckedListener(new ToggleCheckedListener(this));
        bySelectorsCheck.setVisibility(View.GONE);
        shapeAdapter = new DropDownAdapter(this.context);
        // Item order is sine, triangle, square, so index 0 selected below is sine, matching the
        // KEY_SHAPE default stored right after it.
        shapeAdapter.addItem(project.getFooter(this, SHAPE_SINE_KEY), VALUE_SHAPE_SINE);
        shapeAdapter.addItem(project.getFooter(this, SHAPE_TRIANGLE_KEY), VALUE_SHAPE_TRIANGLE);
        shapeAdapter.addItem(project.getFooter(this, SHAPE_SQUARE_KEY), VALUE_SHAPE_SQUARE);
        sampleTypeList.setDropDownAdapter(shapeAdapter);
        sampleTypeList.setOnSelectListener(new ModeSelectListener(this));
        // Set before the change listener is attached; the one-second default is applied later with
        // the listener in place.
        lengthEdit.setTimecode(new Timecode("00:00:00.00"));
        lengthEdit.setOnTimecodeChangeListener(new SliderValueListener(this));
        scrollView.addView(layout);
        sampleTypeList.setSelectedIndex(0);
        values.put(KEY_SHAPE, VALUE_SHAPE_SINE);
        // Checking the radio does not run its click handler, so callOnClick follows to run
        // PositionClickListener for the default position.
        positionCurrentRadio.setCheckedState(true);
        positionCurrentRadio.callOnClick();
        lengthEdit.setTimecodeText("00:00:01.00");
        // Converts the one-second default length to samples at the open track's rate, or at 44100
        // when there is no toolbar controller or no track; at 44100 it is stored as "44100".
        if (this.context.getToolbarController() != null
                && this.context.getToolbarController().getTrack() != null) {
            values.put(KEY_LENGTH, Long.toString(Timecode.toSamples(lengthEdit.getTimecode(), this.context
                    .getToolbarController().getTrack().getSampleRate())));
        } else {
            values.put(KEY_LENGTH, Long.toString(Timecode.toSamples(lengthEdit.getTimecode(), 44100)));
        }
        // Slider defaults are set after their listeners, so those listeners see the initial values
        // too.
        ampSeekBar.setValue(-2);
        freqSeekBar.setValue(1000);
        // The amplitude and frequency rows and the by-selectors checkbox start hidden.
        freqRow.setVisibility(View.GONE);
        ampRow.setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.tool_samplegenerator_tv_title))
                .setText(project.getItem(this, TITLE_KEY));
        ((TextView) layout.findViewById(R.id.tool_samplegenerator_tv_sampletype))
                .setText(project.getItem(this, SAMPLE_TYPE_KEY));
        ((TextView) layout.findViewById(R.id.tool_samplegenerator_tv_amp_c))
                .setText(project.getItem(this, AMP_KEY));
        ((TextView) layout.findViewById(R.id.tool_samplegenerator_tv_wavefreq_c))
                .setText(project.getItem(this, WAVE_FREQ_KEY));
        ((TextView) layout.findViewById(R.id.tool_samplegenerator_tv_position_t))
                .setText(project.getItem(this, POSITION_KEY));
        ((TextView) layout.findViewById(R.id.tool_samplegenerator_tv_length_c))
                .setText(project.getItem(this, LENGTH_KEY));
        // Radio labels come from the hint section, while the text views above use the item
        // section.
        positionBeginRadio.setLabel(project.getHint(this, POSITION_BEGIN_KEY));
        positionCurrentRadio.setLabel(project.getHint(this, POSITION_CURRENT_KEY));
        positionEndRadio.setLabel(project.getHint(this, POSITION_END_KEY));
    }

    @Override
    public final ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public final View getContentView() {
        return scrollView;
    }

    @Override
    public final View getFooterView() {
        return footerLayout;
    }

    @Override
    public final ProcessResult prepare(TimeRange project, Map values) {
        // Returns null unless both start and length are present, so callers must handle a missing
        // range.
        if (values.containsKey(KEY_START) && values.containsKey(KEY_LENGTH)) {
            int startTime = Integer.parseInt((String) values.get(KEY_START));
            // The end sample is inclusive: start 1000 with length 44100 gives the range 1000 to
            // 45099, while the first range covers the single sample at the insertion point.
            int endTime = Integer.parseInt((String) values.get(KEY_LENGTH)) + startTime - 1;
            return new ProcessResult(new TimeRange(startTime, startTime), new TimeRange(startTime,
                    endTime));
        } else {
            return null;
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
    public final Exception getError() {
        return error;
    }

    @Override
    public final void stop() {
        // Only requests cancellation; generate sees it after writing the current chunk. A call
        // made before generate starts is overwritten when generate sets RUNNING.
        state = ProcessState.CANCEL_REQUESTED;
    }

    @Override
    public final Map getTranslationMap() {
        // Builds the map lazily on first call; the four sections match the project lookups used in
        // the constructor: items, hints, footer texts for shape names, and message text.
        if (localizedStrings == null) {
            Map selectorsLabels = new HashMap();
            selectorsLabels.put(KEY_BY_SELECTORS, StringDecoder.ds(new byte[]{}));
            Map panelLabels = new HashMap();
            panelLabels.put(TITLE_KEY, StringDecoder.ds(new byte[]{}));
            panelLabels.put(SAMPLE_TYPE_KEY, StringDecoder.ds(new byte[]{}));
            panelLabels.put(POSITION_KEY, StringDecoder.ds(new byte[]{}));
            panelLabels.put(LENGTH_KEY, StringDecoder.ds(new byte[]{}));
            panelLabels.put(AMP_KEY, StringDecoder.ds(new byte[]{}));
            panelLabels.put(WAVE_FREQ_KEY, StringDecoder.ds(new byte[]{}));
            Map hintLabels = new HashMap();
            hintLabels.put(POSITION_BEGIN_KEY, StringDecoder.ds(new byte[]{}));
            hintLabels.put(POSITION_END_KEY, StringDecoder.ds(new byte[]{}));
            hintLabels.put(POSITION_CURRENT_KEY, StringDecoder.ds(new byte[]{}));
            Map sampleTypeLabels = new HashMap();
            sampleTypeLabels.put(SHAPE_SINE_KEY, StringDecoder.ds(new byte[]{}));
            sampleTypeLabels.put(SHAPE_TRIANGLE_KEY, StringDecoder.ds(new byte[]{}));
            sampleTypeLabels.put(SHAPE_SQUARE_KEY, StringDecoder.ds(new byte[]{}));
            localizedStrings = new HashMap();
            localizedStrings.put(LanguageManager.SECTION_MESSAGE_TEXT, selectorsLabels);
            localizedStrings.put(LanguageManager.SECTION_ITEM, panelLabels);
            localizedStrings.put(LanguageManager.SECTION_HINT_TEXT, hintLabels);
            localizedStrings.put(LanguageManager.SECTION_FOOTER_TEXT, sampleTypeLabels);
        }
        return localizedStrings;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    public final void generate() {
        // Shape falls back to sine when KEY_SHAPE is absent or holds a value other than square or
        // triangle.
        state = ProcessState.RUNNING;
        state = ProcessState.RUNNING;
        WaveShape shape = WaveShape.SINE;
        if (params.containsKey(KEY_SHAPE)) {
            if (((String) params.get(KEY_SHAPE)).equals(VALUE_SHAPE_SQUARE)) {
                shape = WaveShape.SQUARE;
            }
            if (((String) params.get(KEY_SHAPE)).equals(VALUE_SHAPE_TRIANGLE)) {
                shape = WaveShape.TRIANGLE;
            }
        }
        // Without KEY_START the insertion point is the main screen's cursor, and without
        // KEY_LENGTH the length runs from there to the end of the track; both defaults are
        // computed before the overrides. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which the IOException handler below does not catch.
        long startTime = ((EditorPanel) MainController.getMainScreen()).getPosition();
        long length = track.getLength() - startTime;
        if (params.containsKey(KEY_START)) {
            startTime = Integer.parseInt((String) params.get(KEY_START));
        }
        if (params.containsKey(KEY_LENGTH)) {
            length = Integer.parseInt((String) params.get(KEY_LENGTH));
        }
        // Defaults used when the matching keys are missing; the square shape reads neither key.
        int amp = 20;
        int freq = -2;
        switch (shape) {
            case SINE:
                if (params.containsKey(KEY_AMPLITUDE)) {
                    amp = Integer.parseInt((String) params.get(KEY_AMPLITUDE));
                }
                if (params.containsKey(KEY_WAVE_FREQUENCY)) {
                    freq = Integer.parseInt((String) params.get(KEY_WAVE_FREQUENCY));
                }
                break;
            case TRIANGLE:
                if (params.containsKey(KEY_WAVE_FREQUENCY)) {
                    freq = Integer.parseInt((String) params.get(KEY_WAVE_FREQUENCY));
                }
                break;
            default:
                break;
        }
        // Inserts room for the full length before any samples are written, so a cancelled or
        // failed run leaves the inserted span and any chunks already written in the track.
        track.insert(startTime, length);
        // One chunk holds two seconds of samples: at 44100 Hz that is 88200.
        int maxChunkSize = track.getSampleRate() << 1;
        // Loops once past the number of full chunks to cover the remainder. With length 200000 at
        // 44100 Hz there are 2 full chunks and a last chunk of 200000 - 176400 = 23600 samples;
        // when the length divides exactly, the last chunk has zero samples.
        long numberOfFullChunks = length / (long) maxChunkSize;
        try {
            for (int i = 0; i < numberOfFullChunks + 1L; i++) {
                int currentChunkSize = (int) (i == numberOfFullChunks ? length
                        - numberOfFullChunks * (long) maxChunkSize : maxChunkSize);
                AudioBuffer chunk = new AudioBuffer(track.getChannels(), track.getBitsPerSample(), currentChunkSize, track
                        .getSampleRate());
                switch (shape) {
                    case SINE: {
                        // Peak value for the bit depth: 32767 for 16 bits, 2147483647 for 32 bits,
                        // and 0 for any other depth, which makes every sample zero.
                        double amplitude = 2147483647;
                        switch (chunk.getBitsPerSample()) {
                            case 16: {
                                amplitude = 32767;
                            }
                            break;
                            case 32: {
                                amplitude = 2147483647;
                            }
                            break;
                            default: {
                                amplitude = 0;
                            }
                        }
                        double omega = (double) (2.0 * Math.PI * amp) / (double) chunk.getSampleRate();
                        double step = 0;
                        amplitude *= AudioMath.dbToAmplitude(freq);
                        // Channels are filled one after another with the same running phase, and
                        // step starts again at zero for each chunk.
                        for (int j = 0; j < chunk.getChannelCount(); j++) {
                            for (int k = 0; k < chunk.getSampleCount(); k++) {
                                chunk.setSample(j, k, (long) (amplitude * Math.sin(step)));
                                step += omega;
                            }
                        }
                    }
                    break;
                    case TRIANGLE: {
                        double range = 2147483647;
                        switch (chunk.getBitsPerSample()) {
                            case 16: {
                                range = 32767;
                            }
                            break;
                            case 32: {
                                range = 2147483647;
                            }
                            break;
                            default: {
                                range = 0;
                            }
                        }
                        // pink noise: white noise passed through a bank of one-pole filters
                        final float scale = (float) (AudioMath.dbToAmplitude(freq) * range) * 0.129f;
                        // half is range / 2, so range / half is 2 and t falls in [-1, 1) whenever
                        // range is non-zero.
                        final float half = (float) range / 2.0f;
                        float grey0, grey1, grey2, grey3, grey5, grey6, grey;
                        grey = grey0 = grey1 = grey2 = grey3 = grey5 = grey6 = 0.0f;
                        for (int j = 0; j < chunk.getChannelCount(); j++) {
                            for (int k = 0; k < chunk.getSampleCount(); k++) {
                                // The filter states are zeroed per chunk and carry over from one
                                // channel to the next within a chunk.
                                float t = (float) (Math.random() * range / half - 1.0);
                                grey0 = 0.99886f * grey0 + 0.0555179f * t;
                                grey1 = 0.99332f * grey1 + 0.0750759f * t;
                                grey2 = 0.96900f * grey2 + 0.1538520f * t;
                                grey3 = 0.86650f * grey3 + 0.3104856f * t;
                                grey5 = 0.55000f * grey5 + 0.5329522f * t;
                                grey6 = -0.7616f * grey6 - 0.0168980f * t;
                                chunk.setSample(j, k, (long) ((grey0 + grey1 + grey2 + grey3 + grey5 + grey6 + grey + 4.5f * t) * scale));
                                // Saved here and added on the next sample, so this term acts as a
                                // one-sample delay of the input.
                                grey = 0.115926f * t;
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Each chunk goes to its offset from the insertion point; i * maxChunkSize is
                // computed in int before it is widened for the addition.
                track.write(chunk, startTime + i * maxChunkSize);
                // Reports progress before the chunk count is reached: with three chunks it reads
                // 0, 33 and 66, and 100 is set only after the loop completes.
                progress = (int) (i * 100 / (numberOfFullChunks + 1));
                // Cancellation is checked only after a chunk has been written, so stop takes
                // effect at chunk boundaries.
                if (state == ProcessState.CANCEL_REQUESTED) {
                    state = ProcessState.CANCELLED;
                    return;
                }
            }
        } catch (IOException exc) {
            // A write failure is kept in error and state becomes FAILED, and the method returns
            // without setting progress to 100.
            exc.printStackTrace();
            error = exc;
            state = ProcessState.FAILED;
            return;
        }
        // Reached only when every chunk has been written without cancellation.
        progress = 100;
        state = ProcessState.FINISHED;
    }
}
