/*
 * Provides a graphic equalizer effect together with its settings page, preset list and translation
 * table. buildView inflates the page, wires eleven sliders, a multichannel checkbox, a channel
 * drop-down and a chart, and fills the values map with "0.0" strings under bandKey and
 * channelBandKey keys. applySettings copies incoming values into that map, and getSettings hands
 * the same map back out. process reads gains from a params map, scales each sample by a preamp
 * gain, turns the band gains into a 4096-bin curve by cosine interpolation, and passes a filter
 * built on that curve to AudioMath. The state field moves from RUNNING to DONE or CANCELLED around
 * each process call. buildView needs host, settings and a current audio on the host, so a
 * constructor taking a controller or attach must run before the page is used.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.actions.ToolPage;
import ru.syleno.audio.audioeditor.controls.audio.EqSlider;
import ru.syleno.audio.audioeditor.controls.graph.EqCharter;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Acts as a settings page (ToolPage), an audio effect (Effect), a holder of string-valued settings
 * and presets (Configurable) and a source of translation entries (SettingsOwner). All settings
 * values are kept as strings and parsed with Float.parseFloat when processing.
 */
public class GraphicEqFilter implements ToolPage, Effect, Configurable, SettingsOwner {
    // --- Ключи параметров ---
    private static final String titleKey
            = StringDecoder.ds(new byte[]{});
    /**
     * Translation key for the checkbox label, looked up in the description section by buildView.
     */
    private static final String multichannelLabelKey
            = StringDecoder.ds(new byte[]{});
    /**
     * Translation key for the footer text that prefixes each channel number in the drop-down.
     */
    private static final String channelLabelKey
            = StringDecoder.ds(new byte[]{});
    /**
     * Settings key whose value is compared with multichannelOn. process and applySettings treat
     * any other value, or a missing key, as single-curve mode.
     */
    public static final String multichannelKey
            = StringDecoder.ds(new byte[]{});
    /**
     * Value under multichannelKey that selects one gain curve and one preamp per channel.
     */
    public static final String multichannelOn
            = StringDecoder.ds(new byte[]{});
    /**
     * Value under multichannelKey that selects one shared curve and preamp for all channels.
     * buildView and applySettings both use it as the default.
     */
    public static final String multichannelOff
            = StringDecoder.ds(new byte[]{});
    private static final String stereoKey
            = StringDecoder.ds(new byte[]{});
    private static final String chartKey
            = StringDecoder.ds(new byte[]{});
    /**
     * Item-section key whose translation buildView passes to the chart as the label of its only
     * band.
     */
    static final String chartModeKey
            = StringDecoder.ds(new byte[]{});

    // preset name keys
    private static final String presetNameKey
            = StringDecoder.ds(new byte[]{});
    /**
     * Each preset name key is looked up in the help section, and the translated text becomes the
     * key of that preset in the presets map.
     */
    private static final String preset10NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset1NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset2NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset3NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset4NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset5NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset6NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset7NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset8NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset9NameKey
            = StringDecoder.ds(new byte[]{});
    private static final String preset11NameKey
            = StringDecoder.ds(new byte[]{});

    /**
     * Static and shared by all instances. It is built on the first getTranslationMap call and
     * returned unchanged after that.
     */
    private static Map paramGroups;
    private final int bufferSize = 4096 * 2;
    /**
     * ARGB colors parsed once per instance. buildView passes bandColors[0] to the chart.
     */
    int[] bandColors = new int[]{
            Color.parseColor("#ffe51b1b"),
            Color.parseColor("#ffe5801b"),
            Color.parseColor("#ffd4c21b"),
            Color.parseColor("#ff1bb01b"),
            Color.parseColor("#ff1bb0b0"),
            Color.parseColor("#ff1b6ee5"),
            Color.parseColor("#ff7a1be5"),
            Color.parseColor("#ffe51bb0"),
    };
    // --- Переменные ---
    LanguageManager settings;
    MainController host;
    /**
     * Live settings map of string keys to string values. getSettings returns this very instance,
     * so callers that change it change the filter's state.
     */
    Map values;
    /**
     * Maps a translated preset name to a map of settings values. Only the controller constructor
     * fills it.
     */
    private Map presets;
    EqCharter chart;
    /**
     * Links each EqBand to its slider so that buildView can attach one change listener per band.
     */
    Map<EqBand, EqSlider> sliderMap;
    MyCheckBox multichannelCheckBox;
    DropDownList channelDropDown;
    private DropDownAdapter channelAdapter;
    private LinearLayout rootView;
    /**
     * One-element array passed into the AudioMath processing calls. getProgress reports element 0,
     * which no code in this class writes.
     */
    private int[] progress = new int[1];
    /**
     * Replaced by a new AudioMath at the start of every process call. cancel forwards to whichever
     * instance is current.
     */
    private AudioMath processor;
    /**
     * Holds a ProcessState constant. process sets it, cancel sets it, and getState reports it.
     */
    private int state = ProcessState.IDLE;

    /**
     * Leaves host, settings, the view and presets null. attach must be called before any method
     * that touches the view or the host.
     */
    public GraphicEqFilter() {

    }

    /**
     * host and settings are assigned before buildView because buildView reads both of them and the
     * host's current audio.
     */
    public GraphicEqFilter(MainController mainController) {
        state = ProcessState.IDLE;
        host = mainController;
        settings = mainController.getResourceLoader();
        buildView();

        presets = new HashMap();

        // Each preset is a map of settings keys to string values, in the same form that
        // applySettings accepts.
        Map preset0 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset0.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset1 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset1.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset2 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset2.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset3 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset3.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset4 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset4.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset5 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset5.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));

        Map preset6 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset6.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset7 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset7.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset8 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset8.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));

        Map preset9 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset9.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));

        Map preset10 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset10.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        Map preset11 = new HashMap();
        preset0.put(multichannelKey, multichannelOff);
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));
        preset11.put(StringDecoder.ds(new byte[]{}), StringDecoder.ds(new byte[]{}));


        // Presets are keyed by translated names from the help section. A HashMap keeps no
        // insertion order, and if two names translate to the same text, the later put replaces the
        // earlier preset.
        presets.put(settings.getHelp(this, presetNameKey), preset0);
        presets.put(settings.getHelp(this, preset10NameKey), preset10);
        presets.put(settings.getHelp(this, preset1NameKey), preset1);
        presets.put(settings.getHelp(this, preset2NameKey), preset2);
        presets.put(settings.getHelp(this, preset3NameKey), preset3);
        presets.put(settings.getHelp(this, preset4NameKey), preset4);
        presets.put(settings.getHelp(this, preset5NameKey), preset5);
        presets.put(settings.getHelp(this, preset6NameKey), preset6);
        presets.put(settings.getHelp(this, preset7NameKey), preset7);
        presets.put(settings.getHelp(this, preset8NameKey), preset8);
        presets.put(settings.getHelp(this, preset9NameKey), preset9);
        presets.put(settings.getHelp(this, preset11NameKey), preset11);
    }

    /**
     * Builds the per-channel settings key as a fixed prefix, the channel index as decimal text,
     * and a suffix. The preamp has its own suffix. Other bands get a middle part plus a
     * band-specific tail chosen by the switch, so channel 2 puts the text "2" into the key.
     * Passing a null band throws NullPointerException at the comparison or the switch.
     */
    public static String channelBandKey(int channel, EqBand band) {
        if (band == EqBand.EQ_PREAMP) {
            return StringDecoder.ds(new byte[]{})
                    + Integer.toString(channel)
                    + StringDecoder.ds(new byte[]{});
        } else {
            // Initial value, kept only when the band matches none of the cases, that is, the
            // default branch.
            String bandStr = StringDecoder.ds(new byte[]{});
            switch (band) {
                case EQ_32HZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_64HZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_125HZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_250HZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_500HZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_1KHZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_2KHZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_4KHZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_8KHZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                case EQ_16KHZ:
                    bandStr = StringDecoder.ds(new byte[]{});
                    break;
                default:
                    break;
            }
            return StringDecoder.ds(new byte[]{}) + Integer.toString(channel)
                    + StringDecoder.ds(new byte[]{}) + bandStr;
        }
    }

    /**
     * Returns the shared-mode settings key for a band. A band outside the listed cases falls
     * through to null, and a null band throws NullPointerException in the switch.
     */
    public static String bandKey(EqBand band) {
        switch (band) {
            case EQ_32HZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_64HZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_125HZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_250HZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_500HZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_1KHZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_2KHZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_4KHZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_8KHZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_16KHZ:
                return StringDecoder.ds(new byte[]{});
            case EQ_PREAMP:
                return StringDecoder.ds(new byte[]{});
        }

        return null;
    }

    /**
     * Returns the layout inflated by buildView. It is null when the instance was built with the
     * no-argument constructor and attach has not run.
     */
    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final Map getSettings() {
        return values;
    }

    /**
     * Runs the equalizer in place over the given range of the buffer. The preamp step and the FFT
     * filtering both write into the same buffer, and the preamp is applied first, so the filter
     * sees samples that are already scaled.
     */
    @Override
    public final void process(AudioBuffer buffer, TimeRange range, Map params) {
        this.state = ProcessState.RUNNING;
        float[] gains;
        float[] filterGains;
        int[] fr;
        TimeRange r;
        processor = new AudioMath();
        // A null range means the whole buffer, from sample 0 to length-1 inclusive. This matches
        // the inclusive loop in applyGain.
        if (range == null) {
            r = new TimeRange(0L, buffer.getLength() - 1);
        } else {
            r = range;
        }

        // Multichannel mode is on only when the key is present and equal to multichannelOn. A
        // present value that is not a String throws ClassCastException.
        boolean stereo = params.containsKey(multichannelKey) && ((String) params.get(multichannelKey)).equals(multichannelOn);
        if (stereo) {
            // Per-channel mode reads its own gains, curve and preamp for each channel. A missing
            // preamp key makes Float.parseFloat(null) throw NullPointerException.
            for (int ch = 0; ch < buffer.getChannelCount(); ch++) {
                gains = readChannelGains(ch, (Map) params);

                // The band points depend only on the sample rate, so each channel gets the same
                // indices. Only the gains differ between channels.
                fr = computeSampleIndices(4096, buffer.getSampleRate());
                filterGains = buildCurve(gains, fr, 4096);
                applyGain(buffer, r, ch, Float.parseFloat((String) params.get(channelBandKey(ch, EqBand.EQ_PREAMP))));
                // Filters a single channel with that channel's curve, using the same sizes and
                // Hann window as the shared branch below.
                processor.processChannel(new EqGainFilter(this, filterGains), buffer, ch, r, 4096 * 2, 1024, FftWindow.HANN, progress);
            }

        } else {
            // Shared mode builds one curve from the bandKey values, scales every channel by the
            // single preamp value, and then lets AudioMath filter all channels in one call.
            gains = readBandGains((Map) params);

            fr = computeSampleIndices(4096, buffer.getSampleRate());
            filterGains = buildCurve(gains, fr, 4096);
            for (int ch = 0; ch < buffer.getChannelCount(); ch++) {
                applyGain(buffer, r, ch, Float.parseFloat((String) params.get(bandKey(EqBand.EQ_PREAMP))));
            }
            processor.process(new EqBandGainFilter(this, filterGains), buffer, r, 4096 * 2, 1024, FftWindow.HANN, progress);


        }
        // State becomes CANCELLED only if the processor reports cancellation. Otherwise it becomes
        // DONE. An exception thrown earlier leaves the state at RUNNING.
        if (processor.getState() == ProcessState.CANCELLED) this.state = ProcessState.CANCELLED;
        else this.state = ProcessState.DONE;
    }

    /**
     * Scales each sample from start to end inclusive by the linear factor that AudioMath.dbToGain
     * returns for the gain in dB. The factor is recomputed on every iteration, and the (long) cast
     * truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
     */
    private static void applyGain(AudioBuffer buffer, TimeRange range, int channel, float gain) {
        for (int i = (int) range.getStart(); i <= range.getEnd(); i++) {
            double d = buffer.getSample(channel, i);
            d *= AudioMath.dbToGain(gain);
            buffer.setSample(channel, i, (long) d);
        }
    }

    /**
     * Fills slot n with the gain of the n-th band in EqBand.bands() order, leaving 0.0 when the
     * key is absent. n advances even for missing keys so that positions stay aligned with bands().
     * More than 11 bands would overflow the array.
     */
    static float[] readChannelGains(int ch, Map source) {
        float[] gains = new float[11];
        int n = 0;
        for (EqBand b : EqBand.bands()) {
            String key = channelBandKey(ch, b);
            if (source.containsKey(key)) {
                gains[n] = Float.parseFloat((String) source.get(key));
            }
            n++;
        }

        return gains;
    }

    /**
     * Same as readChannelGains, but reads the shared bandKey keys instead of per-channel keys.
     */
    static float[] readBandGains(Map source) {
        float[] gains = new float[11];
        int n = 0;
        for (EqBand b : EqBand.bands()) {
            String key = bandKey(b);
            if (source.containsKey(key)) {
                gains[n] = Float.parseFloat((String) source.get(key));
            }
            n++;
        }

        return gains;
    }

    // Косинусная интерполяция между двумя значениями усиления
    private static float interpolate(float g0, float g1, double x) {
        // t rises smoothly from 0 to 1 as x goes from 0 to 1, so x=0 gives g0, x=1 gives g1 and
        // x=0.5 gives their mean. For example, g0=2, g1=6 and x=0.5 give t=0.5 and a result of 4.
        float t = (float) (1 - Math.cos(x * Math.PI)) / 2f;
        return g0 * (1f - t) + g1 * t;
    }

    // Строит кривую усиления по частотным бинам из значений полос
    private float[] buildCurve(float[] gains, int[] frequencyIndices, int numBins) {
        // The curve always has 4096 entries, one per bin index that computeSampleIndices is mapped
        // onto. Bins that no segment or fill loop reaches stay at 0 dB.
        float[] result = new float[4096];
        int end = 0;
        float delta;
        // Segment n covers bins from frequencyIndices[n-1] up to frequencyIndices[n] and blends
        // gains[n] into gains[n+1], so gains[0] is never read here. For points at bins 10 and 20,
        // delta is 0.1, and bins 10 through 19 get a = 0, 0.1, …, 0.9.
        for (int n = 1; n < frequencyIndices.length; n++) {
            // Two points that map to the same bin make the divisor zero. Float division then gives
            // Infinity, and the inner loop runs no iterations because start equals end.
            delta = 1f / (frequencyIndices[n] - frequencyIndices[n - 1]);
            float a = 0f;
            end = frequencyIndices[n];
            if (frequencyIndices[n] >= gains.length) end = 4096;
            for (int i = frequencyIndices[n - 1]; i < end; i++) {
                result[i] = interpolate(gains[n], gains[n + 1], a);
                a += delta;
            }
        }
        // Bins below the first point (32 Hz) take gains[1], the same value the first segment
        // starts from.
        for (int i = 0; i < frequencyIndices[0]; i++) result[i] = gains[1];
        // Bins above the last point take the final gain, so the top band extends to bin 4095.
        for (int i = frequencyIndices[frequencyIndices.length - 1] + 1; i < 4096; i++)
            result[i] = gains[gains.length - 1];
        return result;
    }

    /**
     * Returns ten points that double from 32 Hz to 16384 Hz, each converted by
     * AudioMath.frequencyToBin against 4096 bins at the buffer's sample rate. The points are exact
     * powers of two, while the band names use rounded figures such as 125 Hz.
     */
    private static int[] computeSampleIndices(int numBins, int sampleRate) {
        return new int[]{
                AudioMath.frequencyToBin(32f, 4096, sampleRate),
                AudioMath.frequencyToBin(64f, 4096, sampleRate),
                AudioMath.frequencyToBin(128f, 4096, sampleRate),
                AudioMath.frequencyToBin(256f, 4096, sampleRate),
                AudioMath.frequencyToBin(512f, 4096, sampleRate),
                AudioMath.frequencyToBin(1024f, 4096, sampleRate),
                AudioMath.frequencyToBin(2048f, 4096, sampleRate),
                AudioMath.frequencyToBin(4096f, 4096, sampleRate),
                AudioMath.frequencyToBin(8192f, 4096, sampleRate),
                AudioMath.frequencyToBin(16384f, 4096, sampleRate)
        };
    }

    /**
     * Returns the live presets map, or null when the no-argument constructor was used.
     */
    @Override
    public final Map getPresets() {

        return presets;
    }

    /**
     * Always reports the translated name of the first preset, whatever values have been applied
     * since.
     */
    @Override
    public final String getSelectedPreset() {

        return settings.getHelp(this, presetNameKey);
    }

    @Override
    public final String getName() {

        return settings.getMessage(this, titleKey);
    }

    /**
     * Reads the shared progress slot that was passed to AudioMath.
     */
    @Override
    public final int getProgress() {

        return progress[0];
    }

    @Override
    public final int getState() {

        return this.state;
    }

    /**
     * Cancels the processor from the latest process call, if there is one. CANCELLING is then
     * replaced by CANCELLED or DONE when process finishes.
     */
    @Override
    public final void cancel() {
        if (processor != null) processor.cancel();
        this.state = ProcessState.CANCELLING;
    }

    public final void reset() {

    }

    /**
     * Rebuilds the page from the layout. Every call creates a new values map, so earlier settings
     * are discarded. Each band in EqBand.bands() must have a slider in sliderMap, or the listener
     * step throws NullPointerException.
     */
    private void buildView() {
        // Загрузка макета
        rootView = (LinearLayout) MainController.inflateLayout(R.layout.filter_graphic_eq);

        // === Слайдеры полос эквалайзера ===
        sliderMap = new HashMap();

        sliderMap.put(EqBand.EQ_PREAMP, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_preamp));
        sliderMap.put(EqBand.EQ_32HZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_32));
        sliderMap.put(EqBand.EQ_64HZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_64));
        sliderMap.put(EqBand.EQ_125HZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_125));
        sliderMap.put(EqBand.EQ_250HZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_250));
        sliderMap.put(EqBand.EQ_500HZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_500));
        sliderMap.put(EqBand.EQ_1KHZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_1k));
        sliderMap.put(EqBand.EQ_2KHZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_2k));
        sliderMap.put(EqBand.EQ_4KHZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_4k));
        sliderMap.put(EqBand.EQ_8KHZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_8k));
        sliderMap.put(EqBand.EQ_16KHZ, (EqSlider) rootView.findViewById(R.id.filter_graphiceq_es_16k));

        // Чекбокс многоканального режима
        multichannelCheckBox = (MyCheckBox) rootView.findViewById(R.id.filter_graphiceq_cb_multichannel);

        // Выпадающий список каналов
        channelDropDown = (DropDownList) rootView.findViewById(R.id.filter_graphiceq_ddl_channel);

        // График
        chart = (EqCharter) rootView.findViewById(R.id.filter_graphiceq_chart);

        // Labels come from different translation sections: description for the checkbox, item for
        // the chart, and footer for the channel entries.
        multichannelCheckBox.setText(settings.getDescription(this, multichannelLabelKey));
        chart.setTitle(settings.getItem(this, chartKey));

        values = new HashMap();
        channelAdapter = new DropDownAdapter(host);
        channelDropDown.setAdapter(channelAdapter);
        // Adds one entry per channel of the host's current audio. The shown number is i+1, while
        // the stored value is the zero-based index, so a two-channel file lists 1→0 and 2→1.
        for (int i = 0; i < host.getToolbarController().getCurrentAudio().getChannelCount(); i++)
            channelAdapter.addItem(settings.getFooter(this, channelLabelKey) + " " + Integer.toString(i + 1), i);
        channelDropDown.setSelection(0);
        // The drop-down starts disabled to match the multichannelOff default set below.
        channelDropDown.setEnabled(false);

        // Seeds "0.0" for the shared key and for each per-channel key of every band, so that
        // process and readBandGains find a value for each band.
        for (EqBand b : EqBand.bands()) {
            values.put(bandKey(b), "0.0");
            for (int ch = 0; ch < host.getToolbarController().getCurrentAudio().getChannelCount(); ch++)
                values.put(channelBandKey(ch, b), "0.0");
            ((EqSlider) sliderMap.get(b)).setOnValueChangeListener(new EqSliderChangeListener(this, b));
        }
        // Multichannel mode starts off. The checkbox and drop-down listeners are attached only
        // after all defaults exist.
        values.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOff);
        multichannelCheckBox.setOnCheckedChangeListener(new EqEnableListener(this));
        channelDropDown.setOnItemSelectedListener(new EqPresetSelectListener(this));
        // The chart gets a single band of ten zero gains in the first band color.
        chart.addBand(new float[10], 0f, bandColors[0], settings.getItem(this, GraphicEqFilter.chartModeKey));
        rootView.setOnClickListener(new EqNoopClickListener(this));
    }

    /**
     * Swaps in a new controller and rebuilds the page, which resets values to defaults. presets is
     * not rebuilt here.
     */
    @Override
    public final void attach(MainController controller) {
        host = controller;
        settings = controller.getResourceLoader();
        buildView();
    }

    /**
     * Copies each band and per-channel value from the argument, writing "0.0" for any missing key,
     * so no value from an earlier call survives. The parameter shadows the field, which is why the
     * field is written through this.values.
     */
    @Override
    public final void applySettings(Map values) {
        for (EqBand b : EqBand.bands()) {
            if (values.containsKey(bandKey(b)))
                this.values.put(bandKey(b), values.get(bandKey(b)));
            else this.values.put(bandKey(b), "0.0");

            // Only channels of the host's current audio are copied. Keys for higher channel
            // numbers in the argument are ignored.
            for (int ch = 0; ch < host.getToolbarController().getCurrentAudio().getChannelCount(); ch++) {

                if (values.containsKey(channelBandKey(ch, b)))
                    this.values.put(channelBandKey(ch, b), values.get(channelBandKey(ch, b)));
                else this.values.put(channelBandKey(ch, b), "0.0");
            }
        }
        // The flag is normalised to multichannelOn or multichannelOff, and the checkbox is set and
        // refreshed in each of the three branches.
        if (values.containsKey(GraphicEqFilter.multichannelKey)) {
            if (((String) values.get(GraphicEqFilter.multichannelKey)).equals(GraphicEqFilter.multichannelOn)) {
                this.values.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOn);
                multichannelCheckBox.setChecked(true);
                multichannelCheckBox.refresh();
            } else {
                this.values.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOff);
                multichannelCheckBox.setChecked(false);
                multichannelCheckBox.refresh();
            }
        } else {
            this.values.put(GraphicEqFilter.multichannelKey, GraphicEqFilter.multichannelOff);
            multichannelCheckBox.setChecked(false);
            multichannelCheckBox.refresh();
        }
    }

    /**
     * Groups the translation keys and their default texts by LanguageManager section. The settings
     * lookups elsewhere in this class use these same keys: getMessage, getItem, getHelp,
     * getDescription and getFooter.
     */
    @Override
    public final Map getTranslationMap() {
        if (paramGroups == null) {
            Map messageText = new HashMap();
            messageText.put(titleKey, StringDecoder.ds(new byte[]{}));

            Map itemsList = new HashMap();
            itemsList.put(stereoKey, StringDecoder.ds(new byte[]{}));
            itemsList.put(chartKey, StringDecoder.ds(new byte[]{}));
            itemsList.put(chartModeKey, StringDecoder.ds(new byte[]{}));
            Map footerText = new HashMap();
            footerText.put(channelLabelKey, StringDecoder.ds(new byte[]{}));

            Map description = new HashMap();
            description.put(multichannelLabelKey, StringDecoder.ds(new byte[]{}));
            Map help = new HashMap();
            help.put(presetNameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset10NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset1NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset2NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset3NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset4NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset5NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset6NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset7NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset8NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset9NameKey, StringDecoder.ds(new byte[]{}));
            help.put(preset11NameKey, StringDecoder.ds(new byte[]{}));
            paramGroups = new HashMap();
            paramGroups.put(LanguageManager.SECTION_MESSAGE_TEXT, messageText);
            paramGroups.put(LanguageManager.SECTION_ITEM, itemsList);
            paramGroups.put(LanguageManager.SECTION_HELP, help);
            paramGroups.put(LanguageManager.SECTION_DESCRIPTION, description);
            paramGroups.put(LanguageManager.SECTION_FOOTER_TEXT, footerText);
        }

        return paramGroups;
    }

    @Override
    public final String getScreenTag() {

        return StringDecoder.ds(new byte[]{});
    }

    /**
     * Returns the same range as both parts of the result, copied into a new TimeRange. Unlike
     * process, a null range throws NullPointerException here.
     */
    @Override
    public final ProcessResult prepare(TimeRange range, Map params) {
        TimeRange r = new TimeRange(range.getStart(), range.getEnd());

        return new ProcessResult(r, r);
    }

    @Override
    public final String getKey() {
        return StringDecoder.ds(new byte[]{});
    }

    // Умножает значения спектра на коэффициенты усиления кривой
    void applyGainCurve(float[] gains, double[] spectrum) {
        // Multiplies each spectrum value by the linear factor for its curve gain in dB, stopping
        // at the shorter of the two arrays. Entries past that point are left unchanged.
        for (int i = 0; i < spectrum.length && i < gains.length; i++) {
            spectrum[i] *= AudioMath.dbToGain(gains[i]);
        }
    }

    /**
     * No value map is built here. Settings live in the map returned by getSettings.
     */
    @Override
    public final Map createValueMap() {
        return null;
    }

    public final int getMode() {
        return 0;
    }

    /**
     * Reports that the effect can be previewed.
     */
    @Override
    public final boolean isPreviewable() {
        return true;
    }

    /**
     * Always null. Failures in process show up as thrown exceptions, not through this method.
     */
    @Override
    public final Exception getError() {
        return null;
    }

    /**
     * Drawable resource id for this effect's toolbar icon.
     */
    @Override
    public final int getIconId() {
        return R.drawable.toolbar_icon_filter_graphiceq;
    }
}
