/*
 * Builds the settings panel for the MP3 encoder and drives a LameEncoderWrapper that writes
 * encoded audio to a file. On the panel side, updateBitrateDisplay fills the settings map that
 * getParams returns. applyParams moves widgets to match a given parameter map, and refreshControls
 * and reset keep widgets in step with the host's stored slider positions. On the encoding side,
 * setParams opens the output file and configures the encoder, setListener encodes and appends each
 * audio buffer, and refresh flushes and closes. The state field links the two halves: setListener
 * and refresh act only while it is ENCODING, and getType reports it.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;
import ru.syleno.wrappers.LameEncoderWrapper;

/**
 * Implements Configurable so the host can store its widget positions under the setting keys below
 * and translate its labels through getTranslationMap.
 */
public class Mp3LameEncoder extends PanelBase implements Configurable {
    /**
     * Built once by getTranslationMap and then shared by every instance, since it is static.
     */
    private static Map paramGroups;

    /**
     * Keys of the encoder parameter maps read by setParams and applyParams; every value under them
     * is a decimal string parsed with Integer.parseInt.
     */
    public static final String keyBitrate = StringDecoder.ds(new byte[]{});
    public static final String keyVbrQuality = StringDecoder.ds(new byte[]{});
    static String keyAbrBitrate = StringDecoder.ds(new byte[]{});
    public static final String keyEncoderQuality = StringDecoder.ds(new byte[]{});
    public static final String keyLowpass = StringDecoder.ds(new byte[]{});
    public static final String keyHighpass = StringDecoder.ds(new byte[]{});
    public static final String keySampleRate = StringDecoder.ds(new byte[]{});
    public static final String keyStereoMode = StringDecoder.ds(new byte[]{});
    /**
     * The three accepted values for keyStereoMode; any other value leaves the stereo mode
     * unchanged in both setParams and applyParams.
     */
    public static final String valueMono = StringDecoder.ds(new byte[]{});
    public static final String valueStereo = StringDecoder.ds(new byte[]{});
    public static final String valueJointStereo = StringDecoder.ds(new byte[]{});
    /**
     * Label keys for LanguageManager lookups; each is read through the getter (getItem, getHint or
     * getDescription) that matches the section it is registered under in getTranslationMap.
     */
    private static final String labelBitrateType = StringDecoder.ds(new byte[]{});
    static final String labelBitrate = StringDecoder.ds(new byte[]{});
    static final String labelVbrQuality = StringDecoder.ds(new byte[]{});
    static final String labelAbrBitrate = StringDecoder.ds(new byte[]{});
    private static final String labelOutputSampleRate = StringDecoder.ds(new byte[]{});
    private static final String labelStereoMode = StringDecoder.ds(new byte[]{});
    private static final String labelEncSpeed = StringDecoder.ds(new byte[]{});
    private static final String labelEncSpeedSlow = StringDecoder.ds(new byte[]{});
    private static final String labelEncSpeedFast = StringDecoder.ds(new byte[]{});
    private static final String labelCbr = StringDecoder.ds(new byte[]{});
    private static final String labelVbr = StringDecoder.ds(new byte[]{});
    private static final String labelAbr = StringDecoder.ds(new byte[]{});
    private static final String labelMono = StringDecoder.ds(new byte[]{});
    private static final String labelStereo = StringDecoder.ds(new byte[]{});
    private static final String labelJointStereo = StringDecoder.ds(new byte[]{});
    private static final String labelLowpass = StringDecoder.ds(new byte[]{});
    private static final String labelHighpass = StringDecoder.ds(new byte[]{});
    /**
     * Created anew by every setParams call with the input sample rate and channel count, then used
     * by setListener and refresh.
     */
    private LameEncoderWrapper encoder;
    private Map inputSettings;
    private int sampleRate;
    private int channels;
    private int bitsPerSample;
    /**
     * Opened and truncated by setParams, appended to by setListener and closed by refresh.
     */
    private RandomAccessFile outputFile;
    /**
     * Filled by fillPresets with four named parameter maps.
     */
    private Map presets = new HashMap();
    /**
     * Holds EncoderState values: setParams moves it to ENCODING, setListener can move it to
     * FINISHED or FAILED, and refresh returns it to IDLE.
     */
    private int state = EncoderState.IDLE;
    /**
     * In CBR mode the bitrate slider position indexes this table, so position 9 gives 96 and
     * position 16 gives 320.
     */
    int[] bitrateValues = new int[] {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    /**
     * Sample rate slider positions index this table, so position 6 gives 32000 and position 8
     * gives 48000.
     */
    int[] sampleRateValues = new int[] {8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};

    /**
     * Keys of the map held in the host's settings store; their values are slider positions or
     * choice indexes as strings, with -1 meaning a filter is off.
     */
    public final String settingMode = StringDecoder.ds(new byte[]{});
    public final String settingBitrate = StringDecoder.ds(new byte[]{});
    public final String settingSampleRate = StringDecoder.ds(new byte[]{});
    public final String settingStereoMode = StringDecoder.ds(new byte[]{});
    public final String settingEncSpeed = StringDecoder.ds(new byte[]{});
    public final String settingLowpass = StringDecoder.ds(new byte[]{});
    public final String settingHighpass = StringDecoder.ds(new byte[]{});
    private MainController host;
    LanguageManager resources;
    /**
     * Encoder parameter map built from the widgets and returned by getParams; its keys are the
     * key* constants.
     */
    Map settings;
    /**
     * Stored widget state read from the host's settings store; its keys are the setting*
     * constants.
     */
    Map currentSettings;
    private TextView bitrateTypeLabel;
    private TextView outputSampleRateLabel;
    private TextView stereoModeLabel;
    private TextView encSpeedCaption;
    private TextView encSpeedSlowLabel;
    private TextView encSpeedFastLabel;
    MyRadioButton cbrButton;
    MyRadioButton vbrButton;
    MyRadioButton abrButton;
    TextView bitrateCaption;
    TextView bitrateValueLabel;
    SeekBarHorizontal bitrateSeekBar;
    private SeekBarHorizontal sampleRateSeekBar;
    TextView sampleRateLabel;
    private SeekBarHorizontal encSpeedSeekBar;
    private MyRadioButton monoButton;
    private MyRadioButton stereoButton;
    private MyRadioButton jointStereoButton;
    TextView lowpassValueLabel;
    TextView highpassValueLabel;
    SeekBarHorizontal lowpassSeekBar;
    SeekBarHorizontal highpassSeekBar;
    private MyCheckBox lowpassCheckBox;
    private MyCheckBox highpassCheckBox;
    private ScrollView scrollView;

    /**
     * Fills presets only; host, resources and every widget stay null, so no panel exists for an
     * instance made this way.
     */
    public Mp3LameEncoder() {
        this.fillPresets();
    }

    /**
     * Inflates the panel, finds each widget, gives it its translated text and listener, and sets
     * slider ranges before loading the stored positions.
     */
    public Mp3LameEncoder(MainController host) {
        this.host = host;
        resources = host.getResourceLoader();
        settings = new HashMap();
        currentSettings = new HashMap();
        LinearLayout layout = (LinearLayout)MainController.inflateLayout(R.layout.encoder_mp3_lame);
        bitrateTypeLabel = (TextView) layout.findViewById(R.id.encoder_mp3_lame_tv_bitratetype);
        bitrateTypeLabel.setText(resources.getItem(this, labelBitrateType));
        outputSampleRateLabel = (TextView) layout.findViewById(R.id.encoder_mp3_lame_tv_outputsamplerate);
        outputSampleRateLabel.setText(resources.getItem(this, labelOutputSampleRate));
        stereoModeLabel = (TextView) layout.findViewById(R.id.encoder_mp3_lame_tv_stereomode);
        stereoModeLabel.setText(resources.getItem(this, labelStereoMode));
        encSpeedCaption = (TextView) layout.findViewById(R.id.encoder_mp3_lame_tv_encspeedcaption);
        encSpeedCaption.setText(resources.getItem(this, labelEncSpeed));
        encSpeedSlowLabel = (TextView) layout.findViewById(R.id.encoder_mp3_lame_tv_encspeedslow);
        encSpeedSlowLabel.setText(resources.getItem(this, labelEncSpeedSlow));
        encSpeedFastLabel = (TextView) layout.findViewById(R.id.encoder_mp3_lame_tv_encspeedfast);
        encSpeedFastLabel.setText(resources.getItem(this, labelEncSpeedFast));
        cbrButton = (MyRadioButton) layout.findViewById(R.id.encoder_mp3_lame_rb_cbr);
        cbrButton.setHintText(resources.getHint(this, labelCbr));
        vbrButton = (MyRadioButton) layout.findViewById(R.id.encoder_mp3_lame_rb_vbr);
        vbrButton.setHintText(resources.getHint(this, labelVbr));
        abrButton = (MyRadioButton) layout.findViewById(R.id.encoder_mp3_lame_rb_abr);
        abrButton.setHintText(resources.getHint(this, labelAbr));
        bitrateCaption = (TextView)layout.findViewById(R.id.encoder_mp3_lame_tv_bitratecaption);
        bitrateValueLabel = (TextView)layout.findViewById(R.id.encoder_mp3_lame_tv_bitratevalue);
        bitrateSeekBar = (SeekBarHorizontal)layout.findViewById(R.id.encoder_mp3_lame_sb_bitrate);
        bitrateSeekBar.setOnValueChangedListener(new ModeSliderListener(this));
        cbrButton.setOnCheckedListener(new LowQualityCheckListener(this));
        vbrButton.setOnCheckedListener(new MediumQualityCheckListener(this));
        abrButton.setOnCheckedListener(new HighQualityCheckListener(this));
        sampleRateSeekBar = (SeekBarHorizontal)layout.findViewById(R.id.encoder_mp3_lame_sb_outputsr);
        sampleRateLabel = (TextView)layout.findViewById(R.id.encoder_mp3_lame_tv_srvalue);
        sampleRateSeekBar.setMinValue(0);
        // Positions 0 to 8 map onto sampleRateValues; position 6 is 32000 Hz.
        sampleRateSeekBar.setMaxValue(sampleRateValues.length - 1);
        sampleRateSeekBar.setOnValueChangedListener(new DurationListener(this));
        sampleRateSeekBar.setValue(6);
        encSpeedSeekBar = (SeekBarHorizontal)layout.findViewById(R.id.encoder_mp3_lame_sb_encspeed);
        encSpeedSeekBar.setMinValue(0);
        // Positions 0 to 9; applyParams places keyEncoderQuality directly on this slider with no
        // conversion.
        encSpeedSeekBar.setMaxValue(9);
        encSpeedSeekBar.setOnValueChangedListener(new QualityListener(this));
        monoButton = (MyRadioButton) layout.findViewById(R.id.encoder_mp3_lame_rb_mono);
        monoButton.setHintText(resources.getHint(this, labelMono));
        stereoButton = (MyRadioButton) layout.findViewById(R.id.encoder_mp3_lame_rb_stereo);
        stereoButton.setHintText(resources.getHint(this, labelStereo));
        jointStereoButton = (MyRadioButton) layout.findViewById(R.id.encoder_mp3_lame_rb_jstereo);
        jointStereoButton.setHintText(resources.getHint(this, labelJointStereo));
        monoButton.setOnCheckedListener(new ModeFirstListener(this));
        stereoButton.setOnCheckedListener(new ModeSecondListener(this));
        jointStereoButton.setOnCheckedListener(new ModeThirdListener(this));
        lowpassValueLabel = (TextView)layout.findViewById(R.id.encoder_mp3_lame_tv_lowpass_v);
        highpassValueLabel = (TextView)layout.findViewById(R.id.encoder_mp3_lame_tv_highpass_v);
        lowpassSeekBar = (SeekBarHorizontal)layout.findViewById(R.id.encoder_mp3_lame_sb_lowpass);
        lowpassSeekBar.setMinValue(0);
        // Lowpass cutoff in Hz, moved in steps of 32 and starting at the top of the range, 22000.
        lowpassSeekBar.setMaxValue(22000);
        lowpassSeekBar.setStepValue(32);
        lowpassSeekBar.setOnValueChangedListener(new BitrateListener(this));
        lowpassSeekBar.setValue(22000);
        highpassSeekBar = (SeekBarHorizontal)layout.findViewById(R.id.encoder_mp3_lame_sb_highpass);
        highpassSeekBar.setMinValue(0);
        highpassSeekBar.setMaxValue(22000);
        highpassSeekBar.setStepValue(32);
        highpassSeekBar.setOnValueChangedListener(new SizeListener(this));
        // Highpass cutoff starts at the bottom of the range, 0.
        highpassSeekBar.setValue(0);
        lowpassCheckBox = (MyCheckBox) layout.findViewById(R.id.encoder_mp3_lame_cb_lowpass_c);
        lowpassCheckBox.setDescription(resources.getDescription(this, labelLowpass));
        lowpassCheckBox.setOnCheckedListener(new LimitToggleListener(this));
        highpassCheckBox = (MyCheckBox) layout.findViewById(R.id.encoder_mp3_lame_cb_highpass_c);
        highpassCheckBox.setDescription(resources.getDescription(this, labelHighpass));
        highpassCheckBox.setOnCheckedListener(new SecondLimitToggleListener(this));
        scrollView = new ScrollView(MainController.getContext());
        scrollView.addView(layout);
        // -1 for both sizes is ViewGroup.LayoutParams.MATCH_PARENT, so the layout fills the
        // ScrollView.
        layout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // refreshControls reads the host's settings store and touches every widget, so it can run
        // only after all widgets are assigned.
        this.refreshControls();
        this.fillPresets();
        this.refreshControls();
    }

    @Override
    public final void applyParams(Map params) {
        // A null map changes nothing, and a key that is absent leaves its control where it was
        // instead of resetting it.
        if (params != null) {
            // CBR: the button is checked first, then the slider range becomes the indexes of
            // bitrateValues, for example 128 gives position 11.
            if (params.containsKey(keyBitrate)) {
                cbrButton.setCheckedState(true);
                int need = Integer.parseInt((String)params.get(keyBitrate));
                int index = 0;
                while(index < bitrateValues.length) {
                    if (bitrateValues[index] == need) {
                        break;
                    }
                    ++index;
                }
                // unknown bitrate falls back to the first entry
                if (index >= bitrateValues.length) {
                    index = 0;
                }
                bitrateSeekBar.setMinValue(0);
                bitrateSeekBar.setMaxValue(bitrateValues.length - 1);
                bitrateSeekBar.setValue(index);
            }

            // VBR quality is stored inverted on a 0 to 9 slider, so quality 2 becomes position 7;
            // updateBitrateDisplay turns 7 back into 2.
            if (params.containsKey(keyVbrQuality)) {
                vbrButton.setCheckedState(true);
                int value = Integer.parseInt((String)params.get(keyVbrQuality));
                bitrateSeekBar.setMinValue(0);
                bitrateSeekBar.setMaxValue(9);
                bitrateSeekBar.setValue(9 - value);
            }

            // ABR puts the raw kbps value on an 8 to 320 slider. If several mode keys are present
            // this block runs last, so its button and range are the ones that remain.
            if (params.containsKey(keyAbrBitrate)) {
                abrButton.setCheckedState(true);
                int need = Integer.parseInt((String)params.get(keyAbrBitrate));
                bitrateSeekBar.setMinValue(8);
                bitrateSeekBar.setMaxValue(320);
                bitrateSeekBar.setValue(need);
            }

            // The value becomes the slider position as is, so it is expected to lie within 0 to 9.
            if (params.containsKey(keyEncoderQuality)) {
                int value = Integer.parseInt((String)params.get(keyEncoderQuality));
                encSpeedSeekBar.setValue(value);
            }

            String value;
            if (params.containsKey(keyStereoMode)) {
                value = (String)params.get(keyStereoMode);
                if (value.equals(valueMono)) {
                    monoButton.setCheckedState(true);
                } else if (value.equals(valueStereo)) {
                    stereoButton.setCheckedState(true);
                } else if (value.equals(valueJointStereo)) {
                    jointStereoButton.setCheckedState(true);
                }
            }

            // Only exact matches with sampleRateValues are found, for example 44100 gives position
            // 7.
            if (params.containsKey(keySampleRate)) {
                value = (String)params.get(keySampleRate);
                int need = Integer.parseInt(value);
                int index = 0;
                while(index < sampleRateValues.length) {
                    if (sampleRateValues[index] == need) {
                        break;
                    }
                    ++index;
                }
                // unknown sample rate falls back to the first entry
                if (index >= sampleRateValues.length) {
                    index = 0;
                }
                sampleRateSeekBar.setValue(index);
            }

            int filterValue;
            // The cutoff in Hz goes straight onto the 0 to 22000 slider and turns the filter's
            // checkbox on. A missing key never turns a checkbox off.
            if (params.containsKey(keyLowpass)) {
                filterValue = Integer.parseInt((String)params.get(keyLowpass));
                lowpassCheckBox.setCheckedState(true);
                lowpassSeekBar.setValue(filterValue);
            }

            if (params.containsKey(keyHighpass)) {
                filterValue = Integer.parseInt((String)params.get(keyHighpass));
                highpassCheckBox.setCheckedState(true);
                highpassSeekBar.setValue(filterValue);
            }

        }
    }

    @Override
    public final Map getParams() {
        return settings;
    }

    @Override
    public final synchronized void setParams(String outputFileName, int inputSampleRate, int inputBitsPerSample, int inputChannels, Map inputSettings) {
        try {
            this.state = EncoderState.ENCODING;
            this.sampleRate = inputSampleRate;
            this.channels = inputChannels;
            this.bitsPerSample = inputBitsPerSample;
            // The encoder is given at most two channels, matching setListener, which reads at most
            // channels 0 and 1.
            if (this.channels > 2) {
                this.channels = 2;
            }

            this.outputFile = new RandomAccessFile(outputFileName, "rw");
            // Truncating removes any earlier content, so a shorter new output cannot leave stale
            // bytes at the end of the file.
            this.outputFile.setLength(0);
            this.inputSettings = inputSettings;
            Map settings = this.inputSettings;
            // A null settings map is replaced by an empty one, which skips every setter below and
            // stores the empty map in inputSettings.
            if (this.inputSettings == null) {
                settings = new HashMap();
            }

            Map map = (this.inputSettings = (Map)settings);
            encoder = new LameEncoderWrapper(this.sampleRate, this.channels);
            String value;
            int quality;
            int outputSampleRate;
            // The rate modes are exclusive, and a bitrate key wins over VBR quality, which wins
            // over an ABR bitrate, when more than one is present.
            if (map.containsKey(keyBitrate)) {
                value = (String)map.get(keyBitrate);
                quality = Integer.parseInt(value);
                encoder.setBitrate(quality);
            } else if (map.containsKey(keyVbrQuality)) {
                value = (String)map.get(keyVbrQuality);
                outputSampleRate = Integer.parseInt(value);
                encoder.setVbrMode(LameEncoderWrapper.VbrMode.VBR_DEFAULT);
                encoder.setVbrQuality(outputSampleRate);
            } else if (map.containsKey(keyAbrBitrate)) {
                value = (String)map.get(keyAbrBitrate);
                outputSampleRate = Integer.parseInt(value);
                encoder.setVbrMode(LameEncoderWrapper.VbrMode.VBR_ABR);
                encoder.setAbrValue(outputSampleRate);
            }

            if (map.containsKey(keyEncoderQuality)) {
                value = (String)map.get(keyEncoderQuality);
                outputSampleRate = Integer.parseInt(value);
                encoder.setEncoderQuality(outputSampleRate);
            }

            // The output sample rate is passed in Hz, unlike the UI, which keeps a position into
            // sampleRateValues.
            if (map.containsKey(keySampleRate)) {
                value = (String)map.get(keySampleRate);
                outputSampleRate = Integer.parseInt(value);
                encoder.setOutputSampleRate(outputSampleRate);
            }

            if (map.containsKey(keyStereoMode)) {
                value = (String)map.get(keyStereoMode);
                if (value.equals(valueMono)) {
                    encoder.setStereoMode(LameEncoderWrapper.StereoMode.MONO);
                } else if (value.equals(valueStereo)) {
                    encoder.setStereoMode(LameEncoderWrapper.StereoMode.STEREO);
                } else if (value.equals(valueJointStereo)) {
                    encoder.setStereoMode(LameEncoderWrapper.StereoMode.JOINT_STEREO);
                }
            }

            if (map.containsKey(keyLowpass)) {
                value = (String)map.get(keyLowpass);
                quality = Integer.parseInt(value);
                encoder.setLowpass(quality);
            }

            if (map.containsKey(keyHighpass)) {
                value = (String)map.get(keyHighpass);
                quality = Integer.parseInt(value);
                encoder.setHighpass(quality);
            }

            // Called after every setter, so all options are in place before encoding begins.
            encoder.startEncoding();
        } catch (IOException e) {
            this.state = EncoderState.FAILED;
            e.printStackTrace();
        }
    }

    @Override
    public final synchronized void setListener(AudioBuffer buffer) {
        if (state == EncoderState.ENCODING)
        {
            byte[] encodedData = null;
            // mono input is duplicated into both channels
            if (buffer.getChannelCount() == 1) {
                // Samples come back interleaved for the two requested channel indexes, so half the
                // array length is the frame count: 2048 shorts give 1024 frames.
                short[] retValue = buffer.getSamples(0, -1, new int[] {0, 0});
                encodedData = encoder.encodeInterleaved(retValue, retValue.length / 2);
            } else if (buffer.getChannelCount() >= 2)
            {
                // Only channels 0 and 1 are read, so any further channels are dropped.
                short[] retValue = buffer.getSamples(0, -1, new int[] {0, 1});
                encodedData = encoder.encodeInterleaved(retValue, retValue.length / 2);
            }

            // A null result, which also occurs when the buffer reports zero channels, closes the
            // encoder and ends the run with FINISHED.
            if (encodedData == null) {
                encoder.close();
                this.state = EncoderState.FINISHED;
            } else
            {
                try {
                    outputFile.write(encodedData);
                } catch (IOException e) {
                    this.state = EncoderState.FAILED;
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public final synchronized void refresh() {
        if (this.state == EncoderState.ENCODING) {
            try {
                byte[] encodedData = encoder.flush();
                if (encodedData != null && encodedData.length > 0) {
                    outputFile.write(encodedData);
                }

                outputFile.close();
                encoder.close();
                this.state = EncoderState.IDLE;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public final ViewGroup getView() {
        return scrollView;
    }

    @Override
    public final int getType() {
        // Returns the encoding state rather than a fixed type code.
        return this.state;
    }

    @Override
    public final FilterInfo getInfo() {
        // Describes this encoder to the host with "mp3" as its file extension and the ENCODER
        // category.
        return new FilterInfo(
                StringDecoder.ds(new byte[]{}),
                new String[] {"mp3"}, ResampleMode.FIRST,
                StringDecoder.ds(new byte[]{}),
                StringDecoder.ds(new byte[]{}), Category.ENCODER);

    }

    /**
     * Builds four presets: two set a fixed bitrate, the first of them also forcing mono, and two
     * set a VBR quality; all four set the encoder quality.
     */
    private void fillPresets() {
        Map e = new HashMap();
        e.put(keyBitrate, StringDecoder.ds(new byte[]{}));
        e.put(keyStereoMode, valueMono);
        e.put(keyEncoderQuality, StringDecoder.ds(new byte[]{}));
        presets.put(StringDecoder.ds(new byte[]{}), e);
        e = new HashMap();
        e.put(keyBitrate, StringDecoder.ds(new byte[]{}));
        e.put(keyEncoderQuality, StringDecoder.ds(new byte[]{}));
        presets.put(StringDecoder.ds(new byte[]{}), e);
        e = new HashMap();
        e.put(keyVbrQuality, StringDecoder.ds(new byte[]{}));
        e.put(keyEncoderQuality, StringDecoder.ds(new byte[]{}));
        presets.put(StringDecoder.ds(new byte[]{}), e);
        e = new HashMap();
        e.put(keyVbrQuality, StringDecoder.ds(new byte[]{}));
        e.put(keyEncoderQuality, StringDecoder.ds(new byte[]{}));
        presets.put(StringDecoder.ds(new byte[]{}), e);

    }

    /**
     * Copies the host's stored positions onto the widgets. Every setting key is read without a
     * null check, so the stored map must contain all seven, as createValueMap does.
     */
    private void refreshControls() {
        currentSettings = host.getSettingsStore().getValueMap(this);
        // Mode indexes are 0 for CBR, 1 for VBR and 2 for ABR; any other value checks no button.
        if (currentSettings.get(settingMode).equals("0")) {
            cbrButton.setCheckedState(true);
        }

        if (currentSettings.get(settingMode).equals("1")) {
            vbrButton.setCheckedState(true);
        }

        if (currentSettings.get(settingMode).equals("2")) {
            abrButton.setCheckedState(true);
        }

        // The stored bitrate is a slider position whose meaning depends on the mode checked above,
        // for example 9 is 96 kbps in CBR.
        bitrateSeekBar.setValue(Integer.parseInt((String) currentSettings.get(settingBitrate)));
        sampleRateSeekBar.setValue(Integer.parseInt((String) currentSettings.get(settingSampleRate)));
        // Stereo indexes are 0 for mono, 1 for stereo and 2 for joint stereo.
        if (currentSettings.get(settingStereoMode).equals("0")) {
            monoButton.setCheckedState(true);
        }

        if (currentSettings.get(settingStereoMode).equals("1")) {
            stereoButton.setCheckedState(true);
        }

        if (currentSettings.get(settingStereoMode).equals("2")) {
            jointStereoButton.setCheckedState(true);
        }

        encSpeedSeekBar.setValue(Integer.parseInt((String) currentSettings.get(settingEncSpeed)));

        // -1 means the filter is off
        int val = Integer.parseInt((String)currentSettings.get(settingLowpass));
        // Values below -1 leave both the checkbox and the slider as they were.
        if (val == -1) {
            lowpassCheckBox.setCheckedState(false);
        } else if (val >= 0) {
            lowpassCheckBox.setCheckedState(true);
            lowpassSeekBar.setValue(val);
        }

        val = Integer.parseInt((String)currentSettings.get(settingHighpass));
        if (val == -1) {
            highpassCheckBox.setCheckedState(false);
        } else if (val >= 0) {
            highpassCheckBox.setCheckedState(true);
            highpassSeekBar.setValue(val);
        }

        // Called once both checkboxes have their final state.
        highpassCheckBox.refreshState();
        lowpassCheckBox.refreshState();
    }

    @Override
    public final Map getTranslationMap() {
        if (paramGroups == null) {
            paramGroups = new HashMap();
            Map names = new HashMap();
            names.put(labelBitrateType, StringDecoder.ds(new byte[]{}));
            names.put(labelBitrate, StringDecoder.ds(new byte[]{}));
            names.put(labelVbrQuality, StringDecoder.ds(new byte[]{}));
            names.put(labelAbrBitrate, StringDecoder.ds(new byte[]{}));
            names.put(labelOutputSampleRate, StringDecoder.ds(new byte[]{}));
            names.put(labelStereoMode, StringDecoder.ds(new byte[]{}));
            names.put(labelEncSpeed, StringDecoder.ds(new byte[]{}));
            names.put(labelEncSpeedSlow, StringDecoder.ds(new byte[]{}));
            names.put(labelEncSpeedFast, StringDecoder.ds(new byte[]{}));
            Map descriptions = new HashMap();
            descriptions.put(labelLowpass, StringDecoder.ds(new byte[]{}));
            descriptions.put(labelHighpass, StringDecoder.ds(new byte[]{}));
            Map texts = new HashMap();
            texts.put(labelCbr, StringDecoder.ds(new byte[]{}));
            texts.put(labelVbr, StringDecoder.ds(new byte[]{}));
            texts.put(labelAbr, StringDecoder.ds(new byte[]{}));
            texts.put(labelMono, StringDecoder.ds(new byte[]{}));
            texts.put(labelStereo, StringDecoder.ds(new byte[]{}));
            texts.put(labelJointStereo, StringDecoder.ds(new byte[]{}));
            paramGroups.put(LanguageManager.SECTION_ITEM, names);
            paramGroups.put(LanguageManager.SECTION_DESCRIPTION, descriptions);
            paramGroups.put(LanguageManager.SECTION_HINT_TEXT, texts);
        }

        return paramGroups;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public final Map createValueMap() {
        // Defaults: CBR at position 9 (96 kbps), sample rate position 6 (32000 Hz), joint stereo,
        // encoder speed 5 and both filters off.
        Map defaults = new HashMap();
        defaults.put(settingMode, "0");
        defaults.put(settingBitrate, "9");
        defaults.put(settingSampleRate, "6");
        defaults.put(settingStereoMode, "2");
        defaults.put(settingEncSpeed, "5");
        defaults.put(settingLowpass, "-1");
        defaults.put(settingHighpass, "-1");
        return defaults;
    }

    @Override
    public final void reset() {
        Map defaults = createValueMap();
        for (Object oEntry : defaults.entrySet()) {
            Map.Entry entry = (Map.Entry)oEntry;
            currentSettings.put(entry.getKey(), entry.getValue());
        }
        this.refreshControls();
    }

    @Override
    public final String getKey() {
        return StringDecoder.ds(new byte[]{});
    }

    // Shows the bitrate slider value for the given mode (0 = CBR, 1 = VBR, 2 = ABR) and stores it in the settings
    void updateBitrateDisplay(int value, int mode, TextView caption, TextView valueLabel) {
        // Each mode writes its own key into settings and removes the other two, so updates made
        // here leave at most one rate key in the map.
        Mp3LameEncoder encoder = this;
        switch (mode) {
            case 0:
                {
                    // An out-of-range position falls back to index 0, so 17 or -1 shows and stores
                    // 8.
                    int index = value < 0 || value >= encoder.bitrateValues.length ? 0 : value;
                    caption.setText(encoder.resources.getItem(encoder, labelBitrate));
                    String text = Integer.toString(encoder.bitrateValues[index]);
                    encoder.settings.put(keyBitrate, text);
                    encoder.settings.remove(keyAbrBitrate);
                    encoder.settings.remove(keyVbrQuality);
                    valueLabel.setText(text + " " + encoder.resources.getString2(LanguageManager.BITRATE_UNIT));
                    return;
                }
            case 1:
                {
                    caption.setText(encoder.resources.getItem(encoder, labelVbrQuality));
                    // Undoes the inversion made in applyParams: position 7 is stored and shown as
                    // quality 2.
                    String text = Integer.toString(9 - value);
                    encoder.settings.put(keyVbrQuality, text);
                    encoder.settings.remove(keyBitrate);
                    encoder.settings.remove(keyAbrBitrate);
                    valueLabel.setText("" + text);
                    return;
                }
            case 2:
                {
                    caption.setText(encoder.resources.getItem(encoder, labelAbrBitrate));
                    // In ABR mode the slider value is already in kbps and is stored unchanged.
                    String text = Integer.toString(value);
                    encoder.settings.put(keyAbrBitrate, text);
                    encoder.settings.remove(keyBitrate);
                    encoder.settings.remove(keyVbrQuality);
                    valueLabel.setText("" + text + " " + encoder.resources.getString2(LanguageManager.BITRATE_UNIT));
                    break;
                }
            default:
                // Any other mode changes neither the labels nor the settings.
                break;
        }
    }

}
