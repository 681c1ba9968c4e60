/*
 * Mixes each channel of an audio buffer with a copy of itself shifted by a per-channel delay,
 * working in place on the selected range. The constructor builds five named presets and the slider
 * screen, and starts the current values from the first preset. process() reads the four parameters
 * from the given map, converts each delay from milliseconds to samples, and walks the selection in
 * blocks of sampleRate samples and then a remainder. It polls the status field at every sample so
 * that cancel() can stop it. getTranslationMap supplies the localizable texts, and the constructor
 * and getName look these up by section.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Эффект <b>Эхо</b>. Накладывает на запись её же копию, сдвинутую на заданную задержку,
 * с отдельными задержкой и коэффициентом отражения для левого и правого каналов.
 * Формула преобразования для обоих каналов имеет вид: <b>output[i] = input[i] * (1 - x) + input[i - j] * x,
 * <br/>где x – доля отраженной записи, j – задержка</b> (при отрицательной задержке берется input[i + |j|]).
 * <br/><i>Параметры:</i>
 * <br/> <b>Задержка в левом канале:</b> значение от -500 до +500 мс.
 * <br/> <b>Задержка в правом канале:</b> значение от -500 до +500 мс.
 * <br/> <b>Коэффициент отражения:</b> значение от 0 до 100. При 0 нет отражения, 100 – 100% (первоначальный сигнал удаляется).
 **/
public class FilterDelay implements Effect, Configurable, SettingsOwner {


    /**
     * Parameter keys for left and right delay and reflection. The same keys are used in the preset
     * maps, the settings map, the params passed to process() and the map from createValueMap.
     * Their values are always decimal integer strings.
     */
    public final static String keyDeltimeLeft = StringDecoder.ds(new byte[]{});
    public final static String keyDeltimeRight = StringDecoder.ds(new byte[]{});
    public final static String keyEffectLeft = StringDecoder.ds(new byte[]{});
    public final static String keyEffectRight = StringDecoder.ds(new byte[]{});
    /**
     * Private keys for the effect name, the slider labels and the five preset names.
     * getTranslationMap sorts them into message, item and help sections.
     */
    private final static String keyName = StringDecoder.ds(new byte[]{});
    private final static String keyTitleLeft = StringDecoder.ds(new byte[]{});
    private final static String keyTitleRight = StringDecoder.ds(new byte[]{});
    private final static String keyDeltimeLabel = StringDecoder.ds(new byte[]{});
    private final static String keyEffectLabel = StringDecoder.ds(new byte[]{});
    private final static String keyPresetFirst = StringDecoder.ds(new byte[]{});
    private final static String keyPresetSecond = StringDecoder.ds(new byte[]{});
    private final static String keyPresetThird = StringDecoder.ds(new byte[]{});
    private final static String keyPresetFourth = StringDecoder.ds(new byte[]{});
    private final static String keyPresetFifth = StringDecoder.ds(new byte[]{});

    /**
     * Completion from 0 to 100, spread evenly over the channels and written by process().
     */
    private int progress;
    /**
     * Moves from IDLE to RUNNING in process(), then to FINISHED, or to STOPPING through cancel()
     * and then to STOPPED.
     */
    private int status = ProcessState.IDLE;

    private TimeRange selection;
    /**
     * Used only to cut the selection into whole-second blocks and a remainder. The
     * delay-to-samples conversion uses the buffer's own sample rate instead.
     */
    private int sampleRate = 44100;

    private AudioBuffer audioData;
    private Map params;
    private MainController host;

    private ScrollView scrollView;
    /**
     * Maps each localized preset name to a map holding the four parameter keys.
     */
    private Map presets = new HashMap();
    /**
     * Working copy of the parameter values returned by getSettings. It starts with the first
     * preset's entries.
     */
    Map currentValues;
    LanguageManager presetType;

    /**
     * Static, so it is built once and shared by every instance.
     */
    private static Map presetGroups;

    SeekBarHorizontal deltimeLeftBar;
    SeekBarHorizontal deltimeRightBar;
    SeekBarHorizontal effectLeftBar;
    SeekBarHorizontal effectRightBar;

    TextView deltimeLeftValue;
    TextView deltimeRightValue;
    TextView effectLeftValue;
    TextView effectRightValue;

    private TableLayout rightTable;
    private TextView rightTitle;


    /**
     * Needs a host whose resource loader and toolbar format are available, because both are read
     * here.
     */
    public FilterDelay(MainController host) {

        this.host = host;
        presetType = host.getResourceLoader();

        //------------------- создание пресетов ------------------------

        HashMap mapFirst = new HashMap();
        // This first preset has the same four values that createValueMap returns as defaults.
        mapFirst.put(keyDeltimeLeft, "120");
        mapFirst.put(keyEffectLeft, "75");
        mapFirst.put(keyDeltimeRight, "180");
        mapFirst.put(keyEffectRight, "65");

        HashMap mapSecond = new HashMap();
        mapSecond.put(keyDeltimeLeft, "120");
        mapSecond.put(keyEffectLeft, "65");
        mapSecond.put(keyDeltimeRight, "0");
        mapSecond.put(keyEffectRight, "100");

        HashMap mapThird = new HashMap();
        mapThird.put(keyDeltimeLeft, "60");
        mapThird.put(keyEffectLeft, "75");
        mapThird.put(keyDeltimeRight, "65");
        mapThird.put(keyEffectRight, "65");

        HashMap mapFourth = new HashMap();
        // A negative delay makes process() mix in samples that come later in the recording instead
        // of earlier.
        mapFourth.put(keyDeltimeLeft, "-200");
        mapFourth.put(keyEffectLeft, "60");
        mapFourth.put(keyDeltimeRight, "200");
        mapFourth.put(keyEffectRight, "60");

        HashMap mapFifth = new HashMap();
        mapFifth.put(keyDeltimeLeft, "110");
        mapFifth.put(keyEffectLeft, "24");
        mapFifth.put(keyDeltimeRight, "127");
        mapFifth.put(keyEffectRight, "23");


        // Preset names are looked up through getHelp, which matches the SECTION_HELP group built
        // in getTranslationMap.
        presets.put(presetType.getHelp(this, keyPresetFirst), mapFirst);
        presets.put(presetType.getHelp(this, keyPresetSecond), mapSecond);
        presets.put(presetType.getHelp(this, keyPresetThird), mapThird);
        presets.put(presetType.getHelp(this, keyPresetFourth), mapFourth);
        presets.put(presetType.getHelp(this, keyPresetFifth), mapFifth);


        //--------------- создание разметки ------------
        scrollView = new ScrollView(MainController.getContext());
        LinearLayout innerLayout = (LinearLayout) MainController.inflateLayout(R.layout.filter_delay);
        currentValues = new HashMap();
        // Copies the entries into a fresh map, so later changes to currentValues leave the stored
        // preset unchanged.
        currentValues.putAll((Map) presets.get(presetType.getHelp(this, keyPresetFirst)));

        deltimeLeftBar = (SeekBarHorizontal) innerLayout.findViewById(R.id.filter_delay_sb_deltime_l);
        deltimeRightBar = (SeekBarHorizontal) innerLayout.findViewById(R.id.filter_delay_sb_deltime_r);
        effectLeftBar = (SeekBarHorizontal) innerLayout.findViewById(R.id.filter_delay_sb_effect_l);
        effectRightBar = (SeekBarHorizontal) innerLayout.findViewById(R.id.filter_delay_sb_effect_r);

        rightTable = (TableLayout) innerLayout.findViewById(R.id.filter_delay_tl_r);

        deltimeLeftValue = (TextView) innerLayout.findViewById(R.id.filter_delay_tv_deltime_l_v);
        deltimeRightValue = (TextView) innerLayout.findViewById(R.id.filter_delay_tv_deltime_r_v);
        effectLeftValue = (TextView) innerLayout.findViewById(R.id.filter_delay_tv_effect_l_v);
        effectRightValue = (TextView) innerLayout.findViewById(R.id.filter_delay_tv_effect_r_v);

        rightTitle = (TextView) innerLayout.findViewById(R.id.filter_delay_tv_title_r);

        // These ranges match the parameters described in the class comment: delays of -500 to 500
        // ms and reflection of 0 to 100 percent.
        deltimeLeftBar.setMin(-500);
        deltimeLeftBar.setMax(500);
        deltimeRightBar.setMin(-500);
        deltimeRightBar.setMax(500);
        effectLeftBar.setMin(0);
        effectLeftBar.setMax(100);
        effectRightBar.setMin(0);
        effectRightBar.setMax(100);

        // Each slider gets its own listener object, built with this effect as its owner.
        deltimeLeftBar.setListener(new CountListener(this));
        deltimeRightBar.setListener(new SecondCountListener(this));
        effectLeftBar.setListener(new PercentCountListener(this)); //проценты
        effectRightBar.setListener(new DepthCountListener(this));

        scrollView.addView(innerLayout);
        scrollView.setBackgroundResource(R.drawable.bg_greygradient);

        // For a mono format only the right-channel views are hidden; the right parameters stay in
        // the maps.
        if (this.host.getToolbarController().getFormat().getChannelCount() == 1) {
            rightTable.setVisibility(View.GONE);
            rightTitle.setVisibility(View.GONE);
        }

        ((TextView) innerLayout.findViewById(R.id.filter_delay_tv_title_l)).setText(presetType.getItem(this, keyTitleLeft));
        ((TextView) innerLayout.findViewById(R.id.filter_delay_tv_title_r)).setText(presetType.getItem(this, keyTitleRight));
        ((TextView) innerLayout.findViewById(R.id.filter_delay_tv_deltime_l_c)).setText(presetType.getItem(this, keyDeltimeLabel));
        ((TextView) innerLayout.findViewById(R.id.filter_delay_tv_deltime_r_c)).setText(presetType.getItem(this, keyDeltimeLabel));
        ((TextView) innerLayout.findViewById(R.id.filter_delay_tv_effect_l_c)).setText(presetType.getItem(this, keyEffectLabel));
        ((TextView) innerLayout.findViewById(R.id.filter_delay_tv_effect_r_c)).setText(presetType.getItem(this, keyEffectLabel));
    }

    /**
     * Leaves presetType, the sliders and the view unset. getName, applySettings and the other
     * methods that use them need the host constructor.
     */
    public FilterDelay() {
    }

    @Override
    public final String getName() {
        // Looks the name up with getMessage, which matches the SECTION_MESSAGE_TEXT group in
        // getTranslationMap.
        return presetType.getMessage(this, keyName);

    }

    @Override
    public final int getIconId() {
        return R.drawable.toolbar_icon_filter_delay;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    public final int getOrder() {
        return 0;
    }

    @Override
    public final boolean isPreviewable() {
        // Previews are never offered for this effect.
        return false;
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    @Override
    public final int getState() {
        return status;
    }

    @Override
    public final Exception getError() {
        // Always null, since process() records no error.
        return null;
    }


    @Override
    public final void cancel() {
        // Only sets a flag. process() checks it before each sample and ends in STOPPED rather than
        // FINISHED.
        status = ProcessState.STOPPING;
    }

    /**
     * Changes audioData in place. The result depends on each channel's delay sign, and the loops
     * below are ordered so that every read sees a sample that has not yet been overwritten.
     */
    @Override
    public final void process(AudioBuffer audioData, TimeRange selection, Map params) {
        status = ProcessState.RUNNING;
        this.params = params;
        this.selection = selection;
        this.audioData = audioData;

        this.status = ProcessState.RUNNING;

        // With no selection the whole buffer is processed, from sample 0 to sampleCount - 1.
        if (this.selection == null) {
            this.selection = new TimeRange(0, this.audioData.getSampleCount() - 1);
        }

        // Any key missing from params leaves its entry at 0, which means no delay and no
        // reflection for that channel. A value that is not an integer string makes
        // Integer.parseInt throw NumberFormatException.
        int[] deltimeArr = new int[audioData.getChannelCount()];//смвещение для обоих каналов [L][R]
        int[] effectArr = new int[audioData.getChannelCount()];//% отражения для обоих каналов [L][R]

        if (this.params.containsKey(keyDeltimeLeft)) {
            deltimeArr[0] = Integer.parseInt((String) this.params.get(keyDeltimeLeft));
        }

        if (this.params.containsKey(keyDeltimeRight)) {
            deltimeArr[1] = Integer.parseInt((String) this.params.get(keyDeltimeRight));
        }


        if (this.params.containsKey(keyEffectLeft)) {
            effectArr[0] = Integer.parseInt((String) this.params.get(keyEffectLeft));
        }

        if (this.params.containsKey(keyEffectRight)) {
            effectArr[1] = Integer.parseInt((String) this.params.get(keyEffectRight));
        }


        // The loop ends only through the explicit breaks. Passing the last channel sets FINISHED,
        // and a stop breaks out below.
        for (int channelNumber = 0; ; channelNumber++) {
            if (channelNumber >= audioData.getChannelCount()) {
                this.status = ProcessState.FINISHED;
                break;
            }
            // The sign of the delay chooses the walking direction and its magnitude becomes a
            // sample count. For example, 120 ms at 44100 Hz gives round(120 * 44100 / 1000) = 5292
            // samples.
            int deltime = deltimeArr[channelNumber]; //задержка смещения
            int percent = effectArr[channelNumber]; //доля отраженной записи

            // For example, a length of 100000 at 44100 gives sec = 2 whole blocks and ost = 100000
            // - 88200 = 11800 leftover samples.
            int sec = (int) this.selection.getLength() / this.sampleRate; //количество секунд в диапаозоне
            int ost = (int) this.selection.getLength() % this.sampleRate; //количство доп.отсчетов диапазона

            // For example, percent 75 gives reflection 0.75 and keeps 0.25 of the direct signal.
            // Percent 0 leaves the samples as they are, apart from truncation to long.
            float reflectionFactor = (float) percent / 100;
            float apartFactor = 1 - reflectionFactor;


            //переводим задержку из миллисекунд в количество отсчётов
            int deltimeValue = Math.round((float) Math.abs(deltime) * this.audioData.getSampleRate() / 1000.0F);

            // при остановке пропускаем оставшуюся обработку канала, не обновляя прогресс
            processing:
            {
                // When sec is 0 this loop is skipped, so the progress division by sec never runs
                // with a zero divisor.
                for (int second = 0; second < sec; second++) {

                    // A positive delay reads the earlier sample index - deltimeValue. Walking down
                    // from the end means that source has not yet been rewritten. With start 0, end
                    // 99999 and delay 5292, block 0 covers 99999 down to 55900 and block 1 covers
                    // 55899 down to 11800. The bound max(..., start + deltimeValue) keeps every
                    // read inside the selection.
                    if (deltime > 0) {
                        //смещение отсчетов исходной записи вправо
                        for (int index = (int) this.selection.getEnd() - this.sampleRate * second;
                             index > Math.max(this.selection.getEnd() - second * this.sampleRate - this.sampleRate, this.selection.getStart() + deltimeValue); index--) {
                            // Checked at every sample so that cancel() takes effect within one
                            // sample.
                            if (this.status == ProcessState.STOPPING) {
                                break processing;
                            }

                            long valueIndex = audioData.getSample(channelNumber, index);
                            long valueDeltimeIndex = audioData.getSample(channelNumber, index - deltimeValue);
                            // Mixes the direct and the delayed sample. The cast to long truncates
                            // the float result toward zero.
                            this.audioData.setSample(channelNumber, index, (long) (valueIndex * (apartFactor) + valueDeltimeIndex * reflectionFactor));


                        }

                    } else {

                        //смещение отсчетов исходной записи влево
                        for (int index = (int) this.selection.getStart() + this.sampleRate * second;
                             index < Math.min(this.selection.getStart() + second * this.sampleRate + this.sampleRate, this.selection.getEnd() - deltimeValue); index++) {
                            // A zero or negative delay walks forward and reads index +
                            // deltimeValue. That index is higher and has not yet been rewritten.
                            // The min bound stops deltimeValue samples before the end so the read
                            // stays in the selection.
                            if (this.status == ProcessState.STOPPING) {
                                break processing;
                            }
                            //shift the source record to the left
                            long valueIndex = audioData.getSample(channelNumber, index);
                            // With delay 0 this reads the same sample, so the mix returns it
                            // unchanged.
                            long valueDeltimeIndex = audioData.getSample(channelNumber, index + deltimeValue);
                            this.audioData.setSample(channelNumber, index, (long) (valueIndex * (apartFactor) + valueDeltimeIndex * reflectionFactor));
                        }
                    }


                    // Each channel gets an equal share of 100. For example, with 2 channels, on
                    // channel 1 after block 5 of 10 this gives 50 + 5 * 50 / 10 = 75.
                    this.progress = (int) (100.0F / audioData.getChannelCount() * channelNumber + second *
                            (100.0F / audioData.getChannelCount()) / sec);
                }


                //если количество дополнительных отсчётов диапазона больше нуля
                if (ost > 0) {

                    // The leftover samples sit at the low end for a positive delay. Continuing the
                    // earlier example with ost 11800, this walks from 11799 down to 5293. Samples
                    // start to start + deltimeValue are never written.
                    if (deltime > 0) {

                        //смещение отсчетов исходной записи вправо
                        for (int index = (int) this.selection.getStart() + ost - 1; index > this.selection.getStart() + deltimeValue; index--) {
                            if (this.status == ProcessState.STOPPING) {
                                break processing;
                            }

                            long valueIndex = audioData.getSample(channelNumber, index);
                            long valueDeltimeIndex = audioData.getSample(channelNumber, index - deltimeValue);
                            this.audioData.setSample(channelNumber, index, (long) (valueIndex * (apartFactor) + valueDeltimeIndex * reflectionFactor));


                        }

                    } else {

                        // For a zero or negative delay the leftover samples sit at the high end,
                        // from end - ost + 1 up to just below end - deltimeValue. Samples from end
                        // - deltimeValue onward are never written.
                        for (int index = (int) this.selection.getEnd() - ost + 1; index < this.selection.getEnd() - deltimeValue; index++) {
                            if (this.status == ProcessState.STOPPING) {
                                break processing;
                            }

                            long valueIndex = audioData.getSample(channelNumber, index);
                            long valueDeltimeIndex = audioData.getSample(channelNumber, index + deltimeValue);
                            this.audioData.setSample(channelNumber, index, (long) (valueIndex * (apartFactor) + valueDeltimeIndex * reflectionFactor));


                        }
                    }


                }

                // Reached only when the channel was not stopped, because break processing jumps
                // past this line.
                this.progress = 100;
            }

            // Ends the channel loop so the remaining channels are not touched.
            if (this.status == ProcessState.STOPPING) {
                break;
            }


        } //конец потока всех каналов

        // A stopped run ends in STOPPED and never reaches FINISHED.
        if (this.status == ProcessState.STOPPING) {
            this.status = ProcessState.STOPPED;
        }
    }


    @Override
    public final void applySettings(Map values) {
        // Expects all four keys, each holding an integer string. A missing key makes
        // Integer.parseInt throw NumberFormatException.
        deltimeLeftBar.setValue(Integer.parseInt((String) values.get(keyDeltimeLeft)));
        deltimeRightBar.setValue(Integer.parseInt((String) values.get(keyDeltimeRight)));
        effectLeftBar.setValue(Integer.parseInt((String) values.get(keyEffectLeft)));
        effectRightBar.setValue(Integer.parseInt((String) values.get(keyEffectRight)));
    }

    @Override
    public final Map getSettings() {
        // Returns the live working map itself, so changes a caller makes show up here.
        return currentValues;
    }

    @Override
    public final View getView() {
        return scrollView;
    }

    @Override
    public final Map getPresets() {

        return presets;
    }

    @Override
    public final String getSelectedPreset() {
        // Always reports the first preset, whatever values are currently set.
        return presetType.getHelp(this, keyPresetFirst);
    }

    @Override
    public final String getKey() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public final Map createValueMap() {
        // A new map on each call, so callers may change it freely. Its values match the first
        // preset.
        Map defaults = new HashMap();
        defaults.put(keyDeltimeLeft, "120"); //задержка смещения в левом канале
        defaults.put(keyDeltimeRight, "180"); //зд.см. в правом канале
        defaults.put(keyEffectLeft, "75"); //процент отр. в левом канале
        defaults.put(keyEffectRight, "65"); //процент отр. в правом канале

        return defaults;
    }

    /**
     * Pushes the default values onto the four sliders.
     */
    public final void resetToDefaults() {
        Map defaults = createValueMap();
        deltimeLeftBar.setValue(Integer.parseInt((String) defaults.get(keyDeltimeLeft)));
        deltimeRightBar.setValue(Integer.parseInt((String) defaults.get(keyDeltimeRight)));
        effectLeftBar.setValue(Integer.parseInt((String) defaults.get(keyEffectLeft)));
        effectRightBar.setValue(Integer.parseInt((String) defaults.get(keyEffectRight)));
    }

    @Override
    public final Map getTranslationMap() {
        // Built on the first call and then reused by every instance.
        if (presetGroups == null) {
            Map nameGroup = new HashMap();
            nameGroup.put(keyName, StringDecoder.ds(new byte[]{}));

            Map sliderGroup = new HashMap();
            sliderGroup.put(keyTitleLeft, StringDecoder.ds(new byte[]{}));
            sliderGroup.put(keyTitleRight, StringDecoder.ds(new byte[]{}));
            sliderGroup.put(keyDeltimeLabel, StringDecoder.ds(new byte[]{}));
            sliderGroup.put(keyEffectLabel, StringDecoder.ds(new byte[]{}));

            Map presetGroup = new HashMap();
            presetGroup.put(keyPresetFirst, StringDecoder.ds(new byte[]{}));
            presetGroup.put(keyPresetSecond, StringDecoder.ds(new byte[]{}));
            presetGroup.put(keyPresetThird, StringDecoder.ds(new byte[]{}));
            presetGroup.put(keyPresetFourth, StringDecoder.ds(new byte[]{}));
            presetGroup.put(keyPresetFifth, StringDecoder.ds(new byte[]{}));

            presetGroups = new HashMap();
            // The three sections match the lookups used elsewhere: getMessage for the name,
            // getItem for slider labels and getHelp for preset names.
            presetGroups.put(LanguageManager.SECTION_MESSAGE_TEXT, nameGroup);
            presetGroups.put(LanguageManager.SECTION_ITEM, sliderGroup);
            presetGroups.put(LanguageManager.SECTION_HELP, presetGroup);
        }
        return presetGroups;
    }

    @Override
    public final ProcessResult prepare(TimeRange dataRange, Map params) {
        // The output keeps the input length, so both the affected data range and the affected
        // range are separate copies equal to dataRange. params is not read.
        TimeRange affectedRange = new TimeRange(dataRange.getStart(), dataRange.getEnd());

        TimeRange affectedDataRange = affectedRange.copy();
        ProcessResult result = new ProcessResult(affectedDataRange, affectedRange.copy());
        return result;

    }



}
