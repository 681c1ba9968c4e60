/*
 * Builds a tool page with a peak-editor preview, an all-channels check box and eight gain sliders
 * ranging from -12 to 12, and applies the chosen gains to audio. The page and its listeners share
 * package-visible fields. The listeners write gains into settingsToSave as decimal strings, either
 * under GAIN_KEY alone or under CHANNEL_KEY_PREFIX plus a channel index. process turns such a map
 * into an int array through gainChange and multiplies each selected sample by
 * AudioMath.gainToFactor of its gain, publishing state and progress for polling. initViews must
 * run, through the host constructor or attach, before any view or name method is used.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.actions.ToolPage;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class VolumeFilter implements ToolPage, Effect, Configurable {
    public static final String GAIN_KEY = StringDecoder.ds(new byte[]{});
    public static final String CHANNEL_KEY_PREFIX = StringDecoder.ds(new byte[]{});
    private static final String NAME_KEY = StringDecoder.ds(new byte[]{});
    static final String CHANNEL_LABEL_KEY = StringDecoder.ds(new byte[]{});
    static final String ALL_LABEL_KEY = StringDecoder.ds(new byte[]{});
    private static final String ALL_CHECKBOX_KEY = StringDecoder.ds(new byte[]{});
    /**
     * settings holds the map passed to the last process call, while settingsToSave is the map the
     * page's listeners fill and getSettings hands out.
     */
    private Map settings = new HashMap();
    Map settingsToSave = new HashMap();

    private AudioBuffer audioData;
    private TimeRange selection;

    private int state = ProcessState.IDLE;
    private int progress;

    private LinearLayout rootLayout;
    PeakEditor peakEditor;
    MyCheckBox allChannelsCheckBox;
    /**
     * Index i is channel i, and initViews fills this array in step with channelLabels and
     * channelRows.
     */
    SeekBarHorizontal[] channelSeekBars = new SeekBarHorizontal[8];
    TextView[] channelLabels = new TextView[8];
    RelativeLayout[] channelRows = new RelativeLayout[8];
    MainController host;
    LanguageManager localizer;
    /**
     * Static, so the translation map is built once and shared by every instance.
     */
    private static Map defaultSettings;

    /**
     * Leaves host, localizer and all views null, so attach must be called before getName, getView
     * or the listeners are used.
     */
    public VolumeFilter() {
    }

    public VolumeFilter(MainController newHost) {
        host = newHost;
        localizer = newHost.getResourceLoader();
        initViews();
    }

    private void initViews() {
        // Starts in shared-gain mode at gain 0, matching the check box that is set checked at the
        // end of this method.
        settingsToSave.put(GAIN_KEY, "0");
        rootLayout = (LinearLayout) MainController.inflateLayout(R.layout.filter_volume);
        rootLayout.setBackgroundResource(R.drawable.bg_greygradient);
        peakEditor = (PeakEditor) rootLayout.findViewById(R.id.filter_volume_pe);
        peakEditor.setData(host.getToolbarController().getCurrentAudio(), true);
        // Re-aligns the preview with the main waveform each time this editor is laid out.
        peakEditor.addOnLayoutChangeListener(new LayoutChangeListener(this));

        allChannelsCheckBox = (MyCheckBox) rootLayout.findViewById(R.id.filter_volume_cb_all);

        channelSeekBars[0] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb0);
        channelSeekBars[1] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb1);
        channelSeekBars[2] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb2);
        channelSeekBars[3] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb3);
        channelSeekBars[4] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb4);
        channelSeekBars[5] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb5);
        channelSeekBars[6] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb6);
        channelSeekBars[7] = (SeekBarHorizontal) rootLayout.findViewById(R.id.filter_volume_sb7);

        channelLabels[0] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch0);
        channelLabels[1] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1);
        channelLabels[2] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch2);
        channelLabels[3] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch3);
        channelLabels[4] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch4);
        channelLabels[5] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch5);
        channelLabels[6] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch6);
        channelLabels[7] = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch7);

        channelRows[0] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol0);
        channelRows[1] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol1);
        channelRows[2] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol2);
        channelRows[3] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol3);
        channelRows[4] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol4);
        channelRows[5] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol5);
        channelRows[6] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol6);
        channelRows[7] = (RelativeLayout) rootLayout.findViewById(R.id.filter_volume_lt_vol7);

        // Every slider gets the range -12 to 12 and starts at 0, whether or not the current audio
        // has that channel.
        for (SeekBarHorizontal channelSeekBar : channelSeekBars) {
            channelSeekBar.setMinValue(-12);
            channelSeekBar.setMaxValue(12);
            channelSeekBar.setValue(0);
        }
        // Slider 0 gets the master listener. The other sliders get a per-channel listener only for
        // tracks present in the current audio.
        channelSeekBars[0].setListener(new MasterSliderListener(this));
        for (int counter = 1; counter < host.getToolbarController().getCurrentAudio().getTrackCount(); counter++) {
            channelSeekBars[counter].setListener(new ChannelSliderListener(this, counter));
        }

        // Shows the starting value 0 in the same "value suffix" form the slider listeners write.
        channelLabels[0].setText("0" + " " + localizer.getString2(LanguageManager.KEY_HEADER));
        // Kept in a variable because AllChannelsCheckListener rewrites this first caption whenever
        // the mode changes.
        TextView channelLabel = (TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt0);
        channelLabel.setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 1:");
        ((TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt1)).setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 2:");
        ((TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt2)).setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 3:");
        ((TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt3)).setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 4:");
        ((TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt4)).setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 5:");
        ((TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt5)).setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 6:");
        ((TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt6)).setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 7:");
        ((TextView) rootLayout.findViewById(R.id.filter_volume_tv_ch1capt7)).setText(localizer.getItem(this, CHANNEL_LABEL_KEY) + " 8:");
        // Installed before the box is set checked. settingsToSave already holds the shared-gain
        // entry from the start of this method.
        allChannelsCheckBox.setCheckedListener(new AllChannelsCheckListener(this, channelLabel));
        allChannelsCheckBox.setCaption(localizer.getDescription(this, ALL_CHECKBOX_KEY));
        allChannelsCheckBox.setCheckedState(true);
        allChannelsCheckBox.refresh();
    }

    @Override
    public final Map getTranslationMap() {
        // Built on the first call. The name goes under the message section, the channel and
        // all-channels labels under the item section, and the check box caption under the
        // description section.
        if (defaultSettings == null) {
            final Map nameMap = new HashMap();
            nameMap.put(NAME_KEY, StringDecoder.ds(new byte[]{}));
            final Map labelsMap = new HashMap();
            labelsMap.put(CHANNEL_LABEL_KEY, StringDecoder.ds(new byte[]{}));
            labelsMap.put(ALL_LABEL_KEY, StringDecoder.ds(new byte[]{}));
            final Map checkMap = new HashMap();
            checkMap.put(ALL_CHECKBOX_KEY, StringDecoder.ds(new byte[]{}));
            defaultSettings = new HashMap();
            defaultSettings.put(LanguageManager.SECTION_MESSAGE_TEXT, nameMap);
            defaultSettings.put(LanguageManager.SECTION_ITEM, labelsMap);
            defaultSettings.put(LanguageManager.SECTION_DESCRIPTION, checkMap);
        }
        return defaultSettings;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public final String getName() {
        // Resolved through the localizer, so host must have been set first.
        return localizer.getMessage(this, NAME_KEY);
    }

    @Override
    public final void process(final AudioBuffer data, final TimeRange currentSelection, Map newSettings) {
        state = ProcessState.RUNNING;
        audioData  = data;
        selection = currentSelection;
        settings   = newSettings;

        // A null selection means the whole buffer, from index 0 to the last sample.
        if (selection == null) {
            selection = new TimeRange(0, audioData.getLength() - 1);
        }

        state = ProcessState.RUNNING;
        progress = 0;
        if (selection == null) {
            selection = new TimeRange(0, audioData.getLength());
        }
        double value;

        // Parsed once before the loop. One element is a shared gain; otherwise there is one gain
        // per channel.
        final int [] gains = gainChange(audioData, settings);

        for (int currentChannel = 0; currentChannel < audioData.getChannelCount(); currentChannel++) {

            // Walks the selection inclusively, one channel after another, changing the buffer in
            // place.
            for (long currentPosition = selection.getStart();
                 currentPosition <= selection.getEnd(); currentPosition++) {
                // cancel is noticed between samples. The method then returns STOPPED with the
                // samples handled so far already scaled.
                if (state != ProcessState.STOP_REQUESTED) {
                    value = audioData.getSample(currentChannel, (int) currentPosition);
                    // A single gain applies to every channel. Otherwise each channel uses its own
                    // entry, which gainChange sized to this buffer's channel count.
                    if (gains.length == 1) {
                        value *= AudioMath.gainToFactor(gains[0]);
                    }
                    if (gains.length > 1) {
                        value *= AudioMath.gainToFactor(gains[currentChannel]);
                    }
                    // The cast to long truncates the scaled value toward zero.
                    audioData.setSample(currentChannel, (int) currentPosition, (long) value);

                    // Gives overall completion across all channels. With a selection length of
                    // 1000 and 2 channels, offset 500 in channel 1 gives (500 + 1000) * 100 / 2000
                    // = 75.
                    progress = (int) (((currentPosition - selection.getStart()) + selection.getLength() * currentChannel) * 100
                            / (selection.getLength() * (data.getChannelCount())));
                } else {
                    state = ProcessState.STOPPED;
                    return;
                }
            }
        }
        progress = 100;
        state = ProcessState.FINISHED;
        if (state == ProcessState.STOP_REQUESTED) {
            state = ProcessState.STOPPED;
        }
    }

    /**
     * Turns a settings map into gains. If GAIN_KEY is present, its value alone is returned as a
     * one-element array and any channel keys are ignored. Otherwise there is one gain per channel
     * of data, with 0 where a key is missing. For example, prefix+0 = "3" and prefix+2 = "-6" on 3
     * channels give {3, 0, -6}. A value that is not a decimal integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int[] gainChange(final AudioBuffer data, Map newSettings) {
        List<Integer> gainList = new ArrayList<Integer>();

        final int [] gains;
        if (newSettings.containsKey(GAIN_KEY)) {
            gains = new int[1];
            gains[0] = Integer.parseInt((String)newSettings.get(GAIN_KEY));
        } else {
            for (int currentChannel = 0; currentChannel < data.getChannelCount(); currentChannel++) {
                if (newSettings.containsKey(CHANNEL_KEY_PREFIX + Integer.toString(currentChannel))) {
                    gainList.add(Integer.parseInt((String) newSettings.get(CHANNEL_KEY_PREFIX
                            + Integer.toString(currentChannel))));
                } else {
                    gainList.add(0);
                }
            }
            Integer [] test = new Integer[gainList.size()];
            // ArrayUtils.toPrimitive unboxes the list into an int array in channel order.
            gains =org.apache.commons.lang3.ArrayUtils.toPrimitive(gainList.toArray(test));
        }

        return gains;
    }

    @Override
    public final Map getSettings() {
        // Returns the map the listeners keep editing, so later slider moves show up in it.
        return settingsToSave;
    }

    @Override
    public final View getView() {
        return rootLayout;
    }

    public final Map getOptions() {
        return null;
    }

    @Override
    public final boolean isPreviewable() {
        return true;
    }

    @Override
    public final void attach(MainController newHost) {
        host = newHost;
        localizer = newHost.getResourceLoader();
        initViews();
    }

    @Override
    public final void applySettings(Map configs) {
    }

    public final int getOrder() {
        return 0;
    }

    @Override
    public final int getIconId() {
        return R.drawable.toolbar_icon_volumechange;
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
    public final void cancel() {
        state = ProcessState.STOP_REQUESTED;
    }

    @Override
    public final Exception getError() {
        return null;
    }

    public final String getErrorMessage() {
        return null;
    }

    @Override
    public final ProcessResult prepare(TimeRange original, Map arguments) {
        return new ProcessResult(original.copy(), original.copy());
    }
}
