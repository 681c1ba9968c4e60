/*
 * Band-pass filter effect with a settings panel of two cutoff sliders, two level sliders and their
 * check boxes. process parses cutoffs and levels from the params map and gives them to AudioMath
 * inside a BandpassCallback. It then reports the outcome through getState and getProgress, while
 * cancel forwards to the running filter. attenuateBand works on one spectrum at a time, zeroing or
 * dividing the bins on one side of a cutoff. Caption translations are built once into a static map
 * shared by every instance.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class BandpassEffect implements Effect, Configurable
{
    /**
     * Set only by the host constructor; getName and the caption setup read it.
     */
    LanguageManager strings;
    /**
     * Set by process; attenuateBand reads its sample rate, so it can only be called once process
     * has begun.
     */
    AudioBuffer audioSource;
    private TimeRange range;
    /**
     * Progress values; getProgress reads slot 0. It starts with one slot so progress can be read
     * before process resizes it.
     */
    private int results[] = new int[1];
    /**
     * Holds a ProcessState value: RUNNING during process, then DONE or ERROR, or CANCELLED if
     * cancel was called.
     */
    private int state = ProcessState.IDLE;

    private LinearLayout root;
    /**
     * A new instance is made on each process call; cancel forwards to it only when it exists.
     */
    private AudioMath filter;
    /**
     * Map from the latest process call; its values are strings parsed there.
     */
    Map params;
    /**
     * Returned by getSettings; it is created only by the host constructor and stays null with the
     * no-arg one.
     */
    Map paramCache;
    private MainController host;

    /**
     * Package-visible views; the listener classes built in the constructor are each given this
     * effect.
     */
    SeekBarHorizontal highDbSeek;
    SeekBarHorizontal highCutSeek;
    SeekBarHorizontal lowDbSeek;
    SeekBarHorizontal lowCutSeek;
    TextView highDbText;
    TextView highCutText;
    TextView lowDbText;
    TextView lowCutText;
    MyCheckBox highElimCheck;
    MyCheckBox lowElimCheck;

    public static final String lowCutKey = StringDecoder.ds(new byte[]{});
    public static final String highCutKey = StringDecoder.ds(new byte[]{});
    public static final String lowDbKey = StringDecoder.ds(new byte[]{});
    public static final String highDbKey = StringDecoder.ds(new byte[]{});
    private static final String lowCheckKey = StringDecoder.ds(new byte[]{});
    private static final String highCheckKey = StringDecoder.ds(new byte[]{});
    private static final String elimCheckKey = StringDecoder.ds(new byte[]{});
    private static final String lowCutCaption = StringDecoder.ds(new byte[]{});
    private static final String highCutCaption = StringDecoder.ds(new byte[]{});
    private static final String dbCaption = StringDecoder.ds(new byte[]{});
    private static final String titleKey = StringDecoder.ds(new byte[]{});

    /**
     * Filled on the first getTranslationMap call and then returned to every instance.
     */
    private static Map keyMaps;

    @Override
    public String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public int getIconId() {
        return R.drawable.toolbar_icon_bandpass;
    }

    public int getBlockSize() {
        return 1024;
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void applySettings(Map staticParams) {
    }

    /**
     * Returns null in every case; failures show only through getState returning ERROR.
     */
    @Override
    public Exception getError() {
        return null;
    }

    @Override
    public int getState() {
        return state;
    }

    public String getHelp() {
        return null;
    }

    @Override
    public void cancel() {
        // The state becomes CANCELLED even if no filter exists yet. process checks it after the
        // filter returns and then skips marking DONE.
        if (filter != null)
            filter.cancel();
        state = ProcessState.CANCELLED;
    }

    @Override
    public int getProgress() {
        return results[0];
    }

    @Override
    public void process(AudioBuffer source, TimeRange range, Map params) {
        state = ProcessState.RUNNING;
        audioSource = source;
        this.range = range;
        // A null range means the whole buffer, from sample 0 to length minus 1.
        if (this.range == null)
            this.range = new TimeRange( 0, audioSource.getLength() - 1);
        this.params= params;
        state = ProcessState.RUNNING;
        results[0] = 0;

        filter = new AudioMath();

        // A cutoff stays -1 and a level stays 0 when its key is absent from params.
        int[] cut = { -1, -1 };
        float[] db = { 0, 0 };
        if (params.containsKey(lowCutKey)) {
            // Values must be numeric strings; parseInt or parseFloat throws NumberFormatException
            // out of process, leaving state at RUNNING.
            String v = (String)params.get(lowCutKey);
            cut[0] = Integer.parseInt(v);
        }
        if (params.containsKey(highCutKey)) {
            String v = (String)params.get(highCutKey);
            cut[1] = Integer.parseInt(v);
        }
        if (params.containsKey(lowDbKey)) {
            String v = (String)params.get(lowDbKey);
            db[0] = Float.parseFloat(v);
        }
        if (params.containsKey(highDbKey)) {
            String v = (String)params.get(highDbKey);
            db[1] = Float.parseFloat(v);
        }

        // Resized to one slot per channel and passed to filter.process; getProgress reads slot 0
        // of this new array.
        results = new int[this.audioSource.getChannelCount()];
        filter.process(new BandpassCallback(this, cut, db),
                audioSource, this.range, 8192, 1024, FftWindow.DEFAULT, results);
        // An error from the filter wins over cancellation. A cancelled run returns without setting
        // progress to 100 or state to DONE.
        if (filter.getState() == ProcessState.ERROR) {
            state = ProcessState.ERROR;
            return;
        }
        if (state == ProcessState.CANCELLED) {
            return;
        }
        results[0] = 100;
        state = ProcessState.DONE;
    }

    @Override
    public ProcessResult prepare(TimeRange selection, Map params) {
        // Two separate copies of the selection, so later changes to one don't reach the caller's
        // range or the other.
        return new ProcessResult(selection.copy(), selection.copy());
    }

    public Map getDefaults() {
        return null;
    }

    @Override
    public Map getSettings() {
        return paramCache;
    }

    /**
     * Leaves host, strings, views and paramCache unset; getName needs strings, so only the host
     * constructor supports it.
     */
    public BandpassEffect() {
    }

    /**
     * Inflates the filter_bandpass layout, sets caption and check box texts from the language
     * manager and attaches listeners. It then sets the starting state: the high side is off and
     * dimmed, and the low side is on.
     */
    public BandpassEffect(MainController host) {
        this.host = host;
        paramCache = new HashMap();
        root = new LinearLayout(MainController.getContext());
        strings = host.getResourceLoader();
        root = (LinearLayout)MainController.inflateLayout(R.layout.filter_bandpass);

        // Both level captions use the same dbCaption key.
        TextView lowCutC = (TextView)root.findViewById(
                R.id.filter_bandpass_tv_lowcut_c);
        lowCutC.setText(strings.getItem(this, lowCutCaption));
        TextView lowDbC = (TextView)root.findViewById(
                R.id.filter_bandpass_tv_lowdb_c);
        lowDbC.setText(strings.getItem(this, dbCaption));
        TextView highCutC = (TextView)root.findViewById(
                R.id.filter_bandpass_tv_highcut_c);
        highCutC.setText(strings.getItem(this, highCutCaption));
        TextView highDbC = (TextView)root.findViewById(
                R.id.filter_bandpass_tv_highdb_c);
        highDbC.setText(strings.getItem(this, dbCaption));

        final MyCheckBox highCheck =
                (MyCheckBox)root.findViewById(R.id.filter_bandpass_cb_high);
        final MyCheckBox lowCheck =
                (MyCheckBox)root.findViewById(R.id.filter_bandpass_cb_low);
        highElimCheck =
                (MyCheckBox)root.findViewById(
                        R.id.filter_bandpass_cb_highelim);
        lowElimCheck =
                (MyCheckBox)root.findViewById(R.id.filter_bandpass_cb_lowelim);
        // The two elimination boxes share one description key.
        lowCheck.setLabel(strings.getDescription(this, lowCheckKey));
        highCheck.setLabel(strings.getDescription(this, highCheckKey));
        lowElimCheck.setLabel(strings.getDescription(this, elimCheckKey));
        highElimCheck.setLabel(strings.getDescription(this, elimCheckKey));

        highCutSeek =
                (SeekBarHorizontal)root.findViewById(R.id.filter_bandpass_sb_highcut);
        highDbSeek =
                (SeekBarHorizontal)root.findViewById(R.id.filter_bandpass_sb_highdb);
        lowCutSeek =
                (SeekBarHorizontal)root.findViewById(R.id.filter_bandpass_sb_lowcut);
        lowDbSeek =
                (SeekBarHorizontal)root.findViewById(R.id.filter_bandpass_sb_lowdb);

        highCutText = (TextView)root.findViewById(R.id.filter_bandpass_tv_highcut);
        highDbText = (TextView)root.findViewById(R.id.filter_bandpass_tv_highdb);
        lowCutText = (TextView)root.findViewById(R.id.filter_bandpass_tv_lowcut);
        lowDbText = (TextView)root.findViewById(R.id.filter_bandpass_tv_lowdb);

        highElimCheck.setOnChangeListener(new HighElimListener(this, highDbC));
        lowElimCheck.setOnChangeListener(new LowElimListener(this, lowDbC));

        highCheck.setOnChangeListener(new HighCheckListener(this, highDbC, highCutC));
        lowCheck.setOnChangeListener(new LowCheckListener(this, lowDbC, lowCutC));

        // The low cutoff runs 125 to 22000 and the high cutoff 20 to 12000, each in 64 steps; both
        // level sliders span -80 to 0.
        lowCutSeek.setMinValue(125);
        lowCutSeek.setMaxValue(22000);
        lowCutSeek.setStepCount(64);
        lowCutSeek.setOnValueChangeListener(new LowCutListener(this));
        highCutSeek.setMinValue(20);
        highCutSeek.setMaxValue(12000);
        highCutSeek.setStepCount(64);
        highCutSeek.setOnValueChangeListener(new HighCutListener(this));
        lowDbSeek.setMaxValue(0);
        lowDbSeek.setMinValue(-80);
        lowDbSeek.setOnValueChangeListener(new LowDbListener(this));
        highDbSeek.setMinValue(-80);
        highDbSeek.setMaxValue(0);
        highDbSeek.setOnValueChangeListener(new HighDbListener(this));


        // High side: cutoff 20 and level -60, with its sliders and elimination box disabled and
        // its captions and texts at half alpha.
        highDbSeek.setValue(-60);
        highCutSeek.setValue(20);
        highCutSeek.setEnabled(false);
        highDbSeek.setEnabled(false);
        highElimCheck.setCheckedState(true);
        highElimCheck.setEnabled(false);
        highCutC.setAlpha(0.5f);
        highDbC.setAlpha(0.5f);
        highCutText.setAlpha(0.5f);
        highDbText.setAlpha(0.5f);
        highCheck.setCheckedState(false);

        // Low side: cutoff 22000 with its slider enabled. Elimination is checked and enabled,
        // while the level slider stays disabled and dimmed.
        lowDbSeek.setValue(-60);
        lowCutSeek.setValue(22000);
        lowCutSeek.setEnabled(true);
        lowDbSeek.setEnabled(false);
        lowElimCheck.setCheckedState(true);
        lowElimCheck.setEnabled(true);
        lowCutC.setAlpha(1.0f);
        lowDbC.setAlpha(0.5f);
        lowCutText.setAlpha(1.0f);
        lowDbText.setAlpha(0.5f);
        lowCheck.setCheckedState(true);
    }

    /**
     * Attenuates the spectrum bins on one side of the cutoff frequency;
     * a zero level removes them completely.
     */
    static void attenuateBand(BandpassEffect effect, double[] spectrum, int mode, int cutoff, double db) {
        // Only the magnitude is used, so -60 and 60 give the same attenuation.
        double level = Math.abs(db);
        int end = spectrum.length;
        // Maps Hz to a bin by scaling against half the sample rate: at 44100 Hz with 4096 bins, a
        // 1000 Hz cutoff gives 1000*4096/22050 = 185.
        int start = cutoff * end / (effect.audioSource.getSampleRate() / 2);
        // The mode is looked up through FilterModeMap. Value 1 covers start up to the top, 2
        // covers bin 0 up to the cutoff bin, and anything else leaves an empty range so no bin
        // changes.
        switch (FilterModeMap.modes[mode - 1]) {
            case 1:
                break;
            case 2:
                end = start;
                start = 0;
                break;
            default:
                start = 0;
                end = 0;
                break;
        }
        // Clamped to the array bounds; if start ends up at or past end, as with a cutoff above
        // half the sample rate in the first case, the loop does nothing.
        if (start < 0) {
            start = 0;
        }
        if (end >= spectrum.length) {
            end = spectrum.length - 1;
        }
        for (; start < end; start++) {
            // A level of zero removes the bins outright; any other level divides each bin by
            // dbToLinear of that level.
            if (level <= 0.0) {
                spectrum[start] = 0.0;
            } else if (level > 0.0) {
                spectrum[start] /= AudioMath.dbToLinear(level);
            }
        }
    }

    @Override
    public String getName() {
        return strings.getMessage(this, titleKey);
    }

    @Override
    public boolean isPreviewable() {
        return true;
    }

    @Override
    public Map getTranslationMap() {
        // Built only once; the item, description and message sections match the getItem,
        // getDescription and getMessage lookups in the constructor and getName.
        if (keyMaps != null) return keyMaps;
        Map m1 = new HashMap();
        m1.put(lowCutCaption,
                StringDecoder.ds(new byte[]{}));
        m1.put(highCutCaption,
                StringDecoder.ds(new byte[]{}));
        m1.put(dbCaption,
                StringDecoder.ds(new byte[]{}));
        Map m2 = new HashMap();
        m2.put(lowCheckKey,
                StringDecoder.ds(new byte[]{}));
        m2.put(highCheckKey,
                StringDecoder.ds(new byte[]{}));
        m2.put(elimCheckKey,
                StringDecoder.ds(new byte[]{}));
        Map m3 = new HashMap();
        m3.put(titleKey,
                StringDecoder.ds(new byte[]{}));

        Map resMaps = new HashMap();
        resMaps.put(LanguageManager.SECTION_ITEM, m1);
        resMaps.put(LanguageManager.SECTION_DESCRIPTION, m2);
        resMaps.put(LanguageManager.SECTION_MESSAGE_TEXT, m3);
        keyMaps = resMaps;
        return resMaps;
    }
}
