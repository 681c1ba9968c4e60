/*
 * Downmixes an audio source in place to one or two channels, using a percentage gain for each
 * input channel that is set in this effect's settings screen. The MainController constructor
 * builds a toolbar, a scrolling settings view and an empty footer. buildUi then picks the mode,
 * visible rows and default slider values from the source's channel count and hands each slider a
 * listener that receives this effect. applyEffect copies the source into a TrackContainer, resets
 * the source to the target channel count and rewrites it chunk by chunk, scaling each input
 * channel by the gain stored under the key channelKey returns. Callers follow the work through
 * getProgress, getState and stop, which asks for cancellation between chunks.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.cache.TrackContainer;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.actions.AlertType;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.actions.MessageType;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.EffectInterface;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * One instance holds the settings views, the gain map and the run state of a single downmix job;
 * applyEffect runs the job and reads the state left by buildUi.
 */
public final class DownmixEffect implements FooterPanel, Task, EffectInterface, Configurable {
    private ToolbarView toolbar;
    private LinearLayout footerView;
    private ScrollView contentView;
    /**
     * Settings for applyEffect: KEY_MODE maps to VALUE_MONO or VALUE_STEREO, and each gain key
     * maps to a decimal string that applyEffect parses as a percentage. Only the MainController
     * constructor creates it (through buildUi); the no-argument constructor leaves it null.
     */
    Map params = null;
    /**
     * Percentage of chunks done, from 0 to 100. applyEffect writes it after each chunk and sets
     * 100 at the end.
     */
    private int progress = 0;
    MainController controller;
    /**
     * Holds a ProcessState constant. applyEffect moves it through RUNNING to FINISHED or
     * CANCELLED, and stop sets STOP_REQUESTED, which the chunk loop checks.
     */
    private int state = ProcessState.IDLE;
    LanguageManager languageManager;
    /**
     * Key in params for the mode; applyEffect does no processing at all when this key is absent.
     */
    public static final String KEY_MODE = StringDecoder.ds(new byte[] {});
    /**
     * The two values KEY_MODE can hold, compared with equals in applyEffect to choose one or two
     * output channels.
     */
    public static final String VALUE_MONO = StringDecoder.ds(new byte[] {});
    public static final String VALUE_STEREO = StringDecoder.ds(new byte[] {});
    /**
     * Gain keys in params, each looked up through channelKey for a given source channel and output
     * layout.
     */
    public static final String KEY_FL = StringDecoder.ds(new byte[] {});
    public static final String KEY_FR = StringDecoder.ds(new byte[] {});
    /**
     * These two gain keys and SURROUND_PAIR are used only for eight-channel sources, both by
     * channelKey and by the slider listeners buildUi attaches in that case.
     */
    private static String KEY_EXTRA_LEFT = StringDecoder.ds(new byte[] {});
    private static String KEY_EXTRA_RIGHT = StringDecoder.ds(new byte[] {});
    public static final String KEY_RL = StringDecoder.ds(new byte[] {});
    public static final String KEY_RR = StringDecoder.ds(new byte[] {});
    public static final String KEY_SL = StringDecoder.ds(new byte[] {});
    public static final String KEY_SR = StringDecoder.ds(new byte[] {});
    /**
     * Shared keys for channel pairs in stereo mode: channelKey returns the same key for both
     * channels of a pair, so one slider sets the gain of both.
     */
    public static final String KEY_FRONT_PAIR = StringDecoder.ds(new byte[] {});
    private static String SURROUND_PAIR = StringDecoder.ds(new byte[] {});
    public static final String KEY_REAR_PAIR = StringDecoder.ds(new byte[] {});
    /**
     * Label keys for the item section of the translation map; buildUi fetches the captions with
     * languageManager.getItem under these same constants.
     */
    private static final String LABEL_MODE = StringDecoder.ds(new byte[] {});
    private static final String LABEL_CHANNEL_CONFIG = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_FL = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_FR = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_RL = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_RR = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_SL = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_SR = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_C = StringDecoder.ds(new byte[] {});
    private static final String LABEL_MONO_LFE = StringDecoder.ds(new byte[] {});
    private static final String LABEL_FRONTMIX_FM = StringDecoder.ds(new byte[] {});
    private static final String LABEL_FRONTMIX_RM = StringDecoder.ds(new byte[] {});
    private static final String LABEL_FRONTMIX_SM = StringDecoder.ds(new byte[] {});
    /**
     * Translation map, built once on the first getTranslationMap call and then shared by every
     * instance because it is static.
     */
    private static Map filterParamInfo = null;
    /**
     * Keys placed in the message-text section of the translation map.
     */
    private static final String MESSAGE_TEXT_FIRST = StringDecoder.ds(new byte[] {});
    static final String MESSAGE_TEXT_SECOND = StringDecoder.ds(new byte[] {});
    static final String MESSAGE_TEXT_THIRD = StringDecoder.ds(new byte[] {});
    /**
     * Keys for the hint section; buildUi uses them as the labels of the mono and stereo radio
     * buttons.
     */
    private static final String LABEL_BUTTON_MONO = StringDecoder.ds(new byte[] {});
    private static final String LABEL_BUTTON_STEREO = StringDecoder.ds(new byte[] {});
    /**
     * Callback that applyEffect runs at the end of a completed or failed run, before progress
     * reaches 100. It does not run when the job is cancelled.
     */
    Runnable onFinished = null;

    @Override
    public final ToolbarView getToolbar() {
        return this.toolbar;
    }

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    @Override
    public final View getFooterView() {
        return this.footerView;
    }

    /**
     * Runs the whole job on the calling thread. It needs params filled by buildUi. It returns
     * early only on cancellation, leaving state CANCELLED and progress at the last chunk value.
     * Otherwise, including after an IOException, it runs onFinished and ends with state FINISHED
     * and progress 100.
     */
    public final void applyEffect() {
        // The source is read here and later reset and rewritten through write, so the change
        // happens in place on the toolbar's current source.
        AudioSource audioSource = this.controller.getToolbarController().getAudioSource();
        Map map = this.params;
        // RUNNING is set before the mode check. With no KEY_MODE, for example when the source has
        // a channel count buildUi has no case for, the method goes straight to the finish steps.
        this.state = ProcessState.RUNNING;
        if (map.containsKey(KEY_MODE)) {
            // Path for a working file, resolved by the controller and handed to the TrackContainer
            // that holds the copy of the original audio.
            String filePath = this.controller.resolveFilePath(StringDecoder.ds(new byte[] {}));
            try {
                // The container is filled from the source before reset is called. All later reads
                // use container track 0, so the original channels stay available while the source
                // is overwritten.
                TrackContainer trackContainer = new TrackContainer(filePath);
                trackContainer.addTrackFromSource(audioSource, null);
                // Mono branch: every input channel is summed into output channel 0.
                if (((String) map.get(KEY_MODE)).equals(VALUE_MONO)) {
                    // Keeps the sample rate, bit depth and length, but changes the channel count
                    // to one before the chunks are written back.
                    audioSource.reset(audioSource.getSampleRate(), audioSource.getBitDepth(), 1, audioSource.getLength());
                    // The source is processed in chunks of five seconds
                    int areaLength = audioSource.getSampleRate() * 5;
                    long sourceLength = audioSource.getLength();
                    long step = areaLength;
                    // Chunk count is the whole number of full chunks plus one for the remainder.
                    // At 44100 Hz a chunk is 220500 samples, so a 500000-sample source gives
                    // 500000/220500 + 1 = 3 chunks.
                    long chunkCount = (sourceLength / step) + 1;
                    for (long chunk = 0; chunk < chunkCount; chunk++) {
                        // The state is checked once per chunk, so a stop request takes effect at
                        // the next chunk boundary. A state other than RUNNING or STOP_REQUESTED
                        // skips the chunk without leaving the loop.
                        if (this.state == ProcessState.RUNNING) {
                            int chunkLength;
                            // The last chunk takes whatever is left. In the 500000-sample example,
                            // chunk 2 is 500000 - 2*220500 = 59000 samples long.
                            if (chunk == chunkCount - 1) {
                                chunkLength = (int) (audioSource.getLength() - (chunk * step));
                            } else {
                                chunkLength = areaLength;
                            }
                            // The input buffer uses the container's channel count, which is the
                            // original layout, not the reset mono count of the source.
                            AudioBuffer input = new AudioBuffer(trackContainer.getChannels(0), trackContainer.getBitDepth(0), chunkLength, trackContainer.getSampleRate(0));
                            long offset = chunk * step;
                            // TimeRange is inclusive at both ends, hence the minus one. Chunk 1 of
                            // the example reads samples 220500 through 440999.
                            trackContainer.readAudio(0, new TimeRange(offset, (chunkLength + offset) - 1), input, 0);
                            // Output buffer with a single channel, written to the source at the
                            // same offset as the input read.
                            AudioBuffer output = new AudioBuffer(1, trackContainer.getBitDepth(0), chunkLength, trackContainer.getSampleRate(0));
                            for (int channel = 0; channel < trackContainer.getChannels(0); channel++) {
                                // The gain key depends on the input channel count and the channel
                                // index. A stored "50" gives a gain of 0.5, and a missing key or a
                                // non-numeric value fails in parseInt.
                                float gain = Integer.parseInt((String) map.get(channelKey(input.getChannelCount(), channel, 1))) / 100.0f;
                                for (int sample = 0; sample < output.getLength(); sample++) {
                                    // Adds this channel's scaled sample to whatever output already
                                    // holds. Each product is cast to int before the addition, so
                                    // fractions are truncated toward zero per channel. No clamping
                                    // is done to the bit-depth range.
                                    output.setSample(0, sample, output.getSample(0, sample) + ((int) (input.getSample(channel, sample) * gain)));
                                }
                            }
                            audioSource.write(output, offset);
                            // Progress counts chunks started, not samples. With 3 chunks it reads
                            // 0, 33 and 66 after each chunk, and 100 only at the end.
                            this.progress = (int) ((chunk * 100) / chunkCount);
                        } else if (this.state == ProcessState.STOP_REQUESTED) {
                            this.state = ProcessState.CANCELLED;
                            return;
                        }
                    }
                } else if (((String) map.get(KEY_MODE)).equals(VALUE_STEREO)) {
                    // Stereo branch: the source is reset to two channels and each input channel is
                    // added into the left, the right or both outputs.
                    audioSource.reset(audioSource.getSampleRate(), audioSource.getBitDepth(), 2, audioSource.getLength());
                    // The source is processed in chunks of five seconds
                    int areaLength = audioSource.getSampleRate() * 5;
                    long sourceLength = audioSource.getLength();
                    long step = areaLength;
                    // Same chunking as the mono branch: sampleRate * 5 samples per chunk, plus one
                    // chunk for the remainder.
                    long chunkCount = (sourceLength / step) + 1;
                    for (long chunk = 0; chunk < chunkCount; chunk++) {
                        if (this.state == ProcessState.RUNNING) {
                            int chunkLength;
                            if (chunk == chunkCount - 1) {
                                chunkLength = (int) (audioSource.getLength() - (chunk * step));
                            } else {
                                chunkLength = areaLength;
                            }
                            // Reads the original multichannel audio from the container, as in the
                            // mono branch.
                            AudioBuffer input = new AudioBuffer(trackContainer.getChannels(0), trackContainer.getBitDepth(0), chunkLength, trackContainer.getSampleRate(0));
                            long offset = chunk * step;
                            trackContainer.readAudio(0, new TimeRange(offset, (chunkLength + offset) - 1), input, 0);
                            // Two-channel output buffer: index 0 is left and index 1 is right,
                            // matching the targets arrays below.
                            AudioBuffer output = new AudioBuffer(2, trackContainer.getBitDepth(0), chunkLength, trackContainer.getSampleRate(0));
                            for (int channel = 0; channel < trackContainer.getChannels(0); channel++) {
                                // Output channels (0 = left, 1 = right) that receive this source channel
                                int[] targets;
                                // Routing by source channel count. Channels whose array holds both
                                // 0 and 1 are added to both outputs at full gain. Counts other
                                // than 3, 4, 6 and 8, and indices past the listed cases, give a
                                // null array.
                                switch (trackContainer.getChannels(0)) {
                                    case 3:
                                        // Three channels: 0 goes left, 1 goes right, and 2 goes to
                                        // both sides.
                                        targets = channel == 0 ? new int[] {0} : channel == 1 ? new int[] {1} : channel == 2 ? new int[] {0, 1} : null;
                                        break;
                                    case 4:
                                        // Four channels: even indices go left and odd indices go
                                        // right.
                                        targets = channel == 0 ? new int[] {0} : channel == 1 ? new int[] {1} : channel == 2 ? new int[] {0} : channel == 3 ? new int[] {1} : null;
                                        break;
                                    case 6:
                                        // Six channels: 0 and 4 go left, 1 and 5 go right, and 2
                                        // and 3 each go to both sides.
                                        targets = channel == 0 ? new int[] {0} : channel == 1 ? new int[] {1} : channel == 2 ? new int[] {0, 1} : channel == 3 ? new int[] {0, 1} : channel == 4 ? new int[] {0} : channel == 5 ? new int[] {1} : null;
                                        break;
                                    case 8:
                                        // Eight channels follow the six-channel routing and add 6
                                        // to the left and 7 to the right.
                                        targets = channel == 0 ? new int[] {0} : channel == 1 ? new int[] {1} : channel == 2 ? new int[] {0, 1} : channel == 3 ? new int[] {0, 1} : channel == 4 ? new int[] {0} : channel == 5 ? new int[] {1} : channel == 6 ? new int[] {0} : channel == 7 ? new int[] {1} : null;
                                        break;
                                    default:
                                        targets = null;
                                        break;
                                }
                                for (int target = 0; target < targets.length; target++) {
                                    // The gain depends only on the source channel, not on the
                                    // target, so a channel routed to both sides is added to each
                                    // at the same level. For four channels with the front pair at
                                    // "50", channel 0 is added to the left at 0.5.
                                    float gain = Integer.parseInt((String) map.get(channelKey(input.getChannelCount(), channel, 2))) / 100.0f;
                                    for (int sample = 0; sample < output.getLength(); sample++) {
                                        // Accumulates into the target output channel with the same
                                        // per-sample truncating cast as the mono branch.
                                        output.setSample(targets[target], sample, output.getSample(targets[target], sample) + ((int) (input.getSample(channel, sample) * gain)));
                                    }
                                }
                            }
                            // Writes two channels at the same offset that was read, so chunks tile
                            // the reset source without gaps.
                            audioSource.write(output, offset);
                            this.progress = (int) ((chunk * 100) / chunkCount);
                        } else if (this.state == ProcessState.STOP_REQUESTED) {
                            this.state = ProcessState.CANCELLED;
                            return;
                        }
                    }
                }
                // Runs only after all chunks finish; the cancelled paths return before reaching
                // it.
                trackContainer.clearTracks();
            } catch (IOException e) {
                // A read or write failure is printed and shown in an error dialog, then the method
                // still falls through to onFinished and FINISHED.
                e.printStackTrace();
                this.controller.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
            }
        }
        // onFinished runs before progress is set to 100 and state to FINISHED, so the callback
        // still sees the last chunk progress and the RUNNING state.
        if (this.onFinished != null) {
            this.onFinished.run();
        }
        this.progress = 100;
        this.state = ProcessState.FINISHED;
    }

    @Override
    public final int getProgress() {
        return this.progress;
    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final void stop() {
        // Only sets a flag. applyEffect sees it at the top of its next chunk, moves to CANCELLED
        // and returns.
        this.state = ProcessState.STOP_REQUESTED;
    }

    @Override
    public final Map getTranslationMap() {
        // Lazy build: the first call fills the static map, and later calls from any instance
        // return the same object.
        if (filterParamInfo == null) {
            Map hashMap = new HashMap();
            hashMap.put(LABEL_MODE, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_CHANNEL_CONFIG, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_FL, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_FR, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_RL, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_RR, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_SL, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_SR, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_C, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_MONO_LFE, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_FRONTMIX_FM, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_FRONTMIX_RM, StringDecoder.ds(new byte[] {}));
            hashMap.put(LABEL_FRONTMIX_SM, StringDecoder.ds(new byte[] {}));
            HashMap messageMap = new HashMap();
            messageMap.put(MESSAGE_TEXT_FIRST, StringDecoder.ds(new byte[] {}));
            messageMap.put(MESSAGE_TEXT_SECOND, StringDecoder.ds(new byte[] {}));
            messageMap.put(MESSAGE_TEXT_THIRD, StringDecoder.ds(new byte[] {}));
            HashMap hintMap = new HashMap();
            hintMap.put(LABEL_BUTTON_MONO, StringDecoder.ds(new byte[] {}));
            hintMap.put(LABEL_BUTTON_STEREO, StringDecoder.ds(new byte[] {}));
            // Three sections keyed by LanguageManager constants: captions under SECTION_ITEM,
            // radio-button labels under SECTION_HINT_TEXT and the message texts under
            // SECTION_MESSAGE_TEXT.
            filterParamInfo = new HashMap();
            filterParamInfo.put(LanguageManager.SECTION_ITEM, hashMap);
            filterParamInfo.put(LanguageManager.SECTION_HINT_TEXT, hintMap);
            filterParamInfo.put(LanguageManager.SECTION_MESSAGE_TEXT, messageMap);
        }
        return filterParamInfo;
    }

    @Override
    public final String getScreenTag() {
        // Constant tag that names this screen to the surrounding framework.
        return StringDecoder.ds(new byte[] {});
    }

    /**
     * Set before applyEffect runs, because applyEffect reads the field only once, at its end.
     */
    public final void setOnFinished(Runnable runnable) {
        this.onFinished = runnable;
    }

    /**
     * Leaves controller, views and params null. Only the MainController constructor prepares the
     * instance for getContentView or applyEffect.
     */
    public DownmixEffect() {
    }

    /**
     * Order matters: controller and languageManager must be set before buildUi, which uses both
     * and the toolbar controller's current source.
     */
    public DownmixEffect(MainController mainController) {
        this.controller = mainController;
        this.languageManager = mainController.getResourceLoader();
        this.toolbar = new ToolbarView(this.controller);
        // The exit icon and the apply button each get a listener holding this effect; the spacer
        // between them separates the two in the toolbar.
        this.toolbar.addIconButton(R.drawable.toolbar_icon_exit, new RunClickListener(this));
        this.toolbar.addSpacer();
        this.toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new ProcessClickListener(this), "");
        // The settings UI is built for the audio source that is current at construction time. Its
        // channel count fixes the mode and the gain keys.
        buildUi();
    }

    /**
     * Inflates the downmix layout, sets captions and slider ranges, then uses the source channel
     * count to choose the mode, visible rows, slider listeners and default gains. The footer is
     * created last as an empty styled bar.
     */
    private void buildUi() {
        int i = 0;
        // A fresh map on every build, so no settings carry over from an earlier build.
        this.params = new HashMap();
        this.languageManager = this.controller.getResourceLoader();
        this.contentView = new ScrollView(MainController.getContext());
        // The inflated layout is wrapped in the ScrollView that getContentView returns.
        LinearLayout root = (LinearLayout) MainController.inflateLayout(R.layout.filter_downmix_channel);
        this.contentView.addView(root);
        TextView modeText = (TextView) root.findViewById(R.id.filter_downmix_tv_mode);
        TextView channelConfigText = (TextView) root.findViewById(R.id.filter_downmix_tv_channelcfg);
        TextView monoFlCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_fl_c);
        TextView monoFlValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_fl_v);
        TextView monoFrCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_fr_c);
        TextView monoFrValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_fr_v);
        TextView monoSlCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_sl_c);
        TextView monoSlValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_sl_v);
        TextView monoSrCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_sr_c);
        TextView monoSrValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_sr_v);
        TextView monoRlCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_rl_c);
        TextView monoRlValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_rl_v);
        TextView monoRrCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_rr_c);
        TextView monoRrValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_rr_v);
        TextView monoCCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_c_c);
        TextView monoCValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_c_v);
        TextView monoLfeCaption = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_lfe_c);
        TextView monoLfeValue = (TextView) root.findViewById(R.id.filter_downmix_mono_tv_lfe_v);
        TextView frontFmCaption = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_fm_c);
        TextView frontFmValue = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_fm_v);
        TextView frontSmCaption = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_sm_c);
        TextView frontSmValue = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_sm_v);
        TextView frontRmCaption = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_rm_c);
        TextView frontRmValue = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_rm_v);
        TextView frontCCaption = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_c_c);
        TextView frontCValue = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_c_v);
        TextView frontLfeCaption = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_lfe_c);
        TextView frontLfeValue = (TextView) root.findViewById(R.id.filter_downmix_frontmix_tv_lfe_v);
        // Each caption comes from the item section of the translation map under the matching LABEL
        // constant. The front-mix centre and LFE rows reuse the mono labels.
        modeText.setText(this.languageManager.getItem(this, LABEL_MODE));
        channelConfigText.setText(this.languageManager.getItem(this, LABEL_CHANNEL_CONFIG));
        monoFlCaption.setText(this.languageManager.getItem(this, LABEL_MONO_FL));
        monoFrCaption.setText(this.languageManager.getItem(this, LABEL_MONO_FR));
        monoSlCaption.setText(this.languageManager.getItem(this, LABEL_MONO_SL));
        monoSrCaption.setText(this.languageManager.getItem(this, LABEL_MONO_SR));
        monoRlCaption.setText(this.languageManager.getItem(this, LABEL_MONO_RL));
        monoRrCaption.setText(this.languageManager.getItem(this, LABEL_MONO_RR));
        monoCCaption.setText(this.languageManager.getItem(this, LABEL_MONO_C));
        monoLfeCaption.setText(this.languageManager.getItem(this, LABEL_MONO_LFE));
        frontFmCaption.setText(this.languageManager.getItem(this, LABEL_FRONTMIX_FM));
        frontSmCaption.setText(this.languageManager.getItem(this, LABEL_FRONTMIX_SM));
        frontRmCaption.setText(this.languageManager.getItem(this, LABEL_FRONTMIX_RM));
        frontCCaption.setText(this.languageManager.getItem(this, LABEL_MONO_C));
        frontLfeCaption.setText(this.languageManager.getItem(this, LABEL_MONO_LFE));
        MyRadioButton monoButton = (MyRadioButton) root.findViewById(R.id.filter_downmix_rb_mono);
        MyRadioButton stereoButton = (MyRadioButton) root.findViewById(R.id.filter_downmix_rb_stereo);
        // Radio-button labels come from the hint section rather than the item section.
        monoButton.setLabel(this.languageManager.getHint(this, LABEL_BUTTON_MONO));
        stereoButton.setLabel(this.languageManager.getHint(this, LABEL_BUTTON_STEREO));
        SeekBarHorizontal monoFlBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_fl);
        SeekBarHorizontal monoFrBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_fr);
        SeekBarHorizontal monoSlBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_sl);
        SeekBarHorizontal monoSrBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_sr);
        SeekBarHorizontal monoRlBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_rl);
        SeekBarHorizontal monoRrBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_rr);
        SeekBarHorizontal monoCBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_c);
        SeekBarHorizontal monoLfeBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_mono_sb_lfe);
        SeekBarHorizontal frontFmBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_frontmix_sb_fm);
        SeekBarHorizontal frontSmBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_frontmix_sb_sm);
        SeekBarHorizontal frontRmBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_frontmix_sb_rm);
        SeekBarHorizontal frontCBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_frontmix_sb_c);
        SeekBarHorizontal frontLfeBar = (SeekBarHorizontal) root.findViewById(R.id.filter_downmix_frontmix_sb_lfe);
        LinearLayout monoLayout = (LinearLayout) root.findViewById(R.id.filter_downmix_lt_mono);
        LinearLayout frontLayout = (LinearLayout) root.findViewById(R.id.filter_downmix_lt_front);
        // Eight mono-layout rows kept in an array so they can all be hidden or shown together. The
        // named locals stay in use for rows that are toggled one by one below.
        TableRow[] monoRows = new TableRow[8];
        TableRow monoFlRow = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_fl);
        monoRows[0] = monoFlRow;
        TableRow monoFrRow = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_fr);
        monoRows[1] = monoFrRow;
        TableRow monoSlRow = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_sl);
        monoRows[2] = monoSlRow;
        TableRow monoSrRow = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_sr);
        monoRows[3] = monoSrRow;
        monoRows[4] = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_rl);
        monoRows[5] = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_rr);
        TableRow monoCRow = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_c);
        monoRows[6] = monoCRow;
        TableRow monoLfeRow = (TableRow) monoLayout.findViewById(R.id.filter_downmix_mono_tr_lfe);
        monoRows[7] = monoLfeRow;
        // Five front-mix rows, handled the same way as the mono rows.
        TableRow[] frontRows = new TableRow[5];
        TableRow frontFmRow = (TableRow) frontLayout.findViewById(R.id.filter_downmix_front_tr_fm);
        frontRows[0] = frontFmRow;
        frontRows[1] = (TableRow) frontLayout.findViewById(R.id.filter_downmix_front_tr_sm);
        TableRow frontRmRow = (TableRow) frontLayout.findViewById(R.id.filter_downmix_front_tr_rm);
        frontRows[2] = frontRmRow;
        TableRow frontCRow = (TableRow) frontLayout.findViewById(R.id.filter_downmix_front_tr_cm);
        frontRows[3] = frontCRow;
        TableRow frontLfeRow = (TableRow) frontLayout.findViewById(R.id.filter_downmix_front_tr_lfe);
        frontRows[4] = frontLfeRow;
        // All thirteen sliders share a 0 to 100 range, matching the percentage that applyEffect
        // divides by 100.
        SeekBarHorizontal[] bars = {monoFlBar, monoFrBar, monoSlBar, monoSrBar, monoRlBar, monoRrBar, monoCBar, monoLfeBar, frontFmBar, frontSmBar, frontRmBar, frontCBar, frontLfeBar};
        int length = bars.length;
        while (i < length) {
            SeekBarHorizontal bar = bars[i];
            bar.setMinValue(0);
            bar.setMaxValue(100);
            i++;
        }
        // The mono and stereo buttons each get a listener holding both layouts, so the visible
        // layout can switch between mono and front-mix.
        monoButton.setOnClickListener(new ShowLayoutClickListener(this, monoLayout, frontLayout));
        stereoButton.setOnClickListener(new LayoutToggleClickListener(this, monoLayout, frontLayout));
        // Same source applyEffect will rewrite, so the gain keys shown here match those channelKey
        // picks at processing time.
        AudioSource audioSource = this.controller.getToolbarController().getAudioSource();
        // Default gains depend on the channel count of the source
        switch (audioSource.getChannelCount()) {
            // Two channels: only mono mode is offered, with the stereo button disabled and just
            // the FL and FR rows visible.
            case 2:
                // Clearing before putting the mode leaves params with the mode only. Gains arrive
                // through the slider listeners attached below.
                this.params.clear();
                this.params.put(KEY_MODE, VALUE_MONO);
                stereoButton.setEnabled(false);
                monoButton.setCheckedState(true);
                monoLayout.setVisibility(View.VISIBLE);
                frontLayout.setVisibility(View.GONE);
                for (TableRow row : monoRows) {
                    row.setVisibility(View.GONE);
                }
                monoFlRow.setVisibility(View.VISIBLE);
                monoFrRow.setVisibility(View.VISIBLE);
                monoFlBar.setOnValueChangeListener(new TwoChMonoFlSliderListener(this, monoFlValue));
                monoFrBar.setOnValueChangeListener(new TwoChMonoFrSliderListener(this, monoFrValue));
                // Listeners are attached before setValue, so the defaults go through them. Two
                // sliders at 50 give 50 + 50 = 100 percent in total.
                monoFlBar.setValue(50);
                monoFrBar.setValue(50);
                break;
            case 3:
                this.params.clear();
                // Three channels start in stereo mode. Both layouts are prepared, but only the
                // front-mix one is shown.
                this.params.put(KEY_MODE, VALUE_STEREO);
                stereoButton.setEnabled(true);
                stereoButton.setCheckedState(true);
                monoLayout.setVisibility(View.GONE);
                frontLayout.setVisibility(View.VISIBLE);
                for (TableRow row : monoRows) {
                    row.setVisibility(View.GONE);
                }
                for (TableRow row : frontRows) {
                    row.setVisibility(View.GONE);
                }
                monoFlRow.setVisibility(View.VISIBLE);
                monoFrRow.setVisibility(View.VISIBLE);
                monoLfeRow.setVisibility(View.VISIBLE);
                frontFmRow.setVisibility(View.VISIBLE);
                frontLfeRow.setVisibility(View.VISIBLE);
                // Each channel count uses its own listener classes, each given this effect and the
                // label that shows the slider value.
                monoFlBar.setOnValueChangeListener(new ThreeChMonoFlSliderListener(this, monoFlValue));
                monoFrBar.setOnValueChangeListener(new ThreeChMonoFrSliderListener(this, monoFrValue));
                monoLfeBar.setOnValueChangeListener(new ThreeChMonoLfeSliderListener(this, monoLfeValue));
                frontFmBar.setOnValueChangeListener(new ThreeChFrontFmSliderListener(this, frontFmValue));
                frontLfeBar.setOnValueChangeListener(new ThreeChFrontLfeSliderListener(this, frontLfeValue));
                // Mono defaults are 50 + 50 with LFE at 0; the front mix starts at 100 with LFE at
                // 0.
                monoFlBar.setValue(50);
                monoFrBar.setValue(50);
                monoLfeBar.setValue(0);
                frontFmBar.setValue(100);
                frontLfeBar.setValue(0);
                break;
            case 4:
                // Four channels: mono rows for the front and rear pairs, and front-mix rows for
                // the front and rear mixes.
                this.params.clear();
                this.params.put(KEY_MODE, VALUE_STEREO);
                stereoButton.setEnabled(true);
                stereoButton.setCheckedState(true);
                monoLayout.setVisibility(View.GONE);
                frontLayout.setVisibility(View.VISIBLE);
                for (TableRow row : monoRows) {
                    row.setVisibility(View.VISIBLE);
                }
                for (TableRow row : frontRows) {
                    row.setVisibility(View.GONE);
                }
                monoSlRow.setVisibility(View.GONE);
                monoSrRow.setVisibility(View.GONE);
                monoCRow.setVisibility(View.GONE);
                monoLfeRow.setVisibility(View.GONE);
                frontFmRow.setVisibility(View.VISIBLE);
                frontRmRow.setVisibility(View.VISIBLE);
                monoFlBar.setOnValueChangeListener(new FirstParamSeekListener(this, monoFlValue));
                monoFrBar.setOnValueChangeListener(new SecondParamSeekListener(this, monoFrValue));
                monoRlBar.setOnValueChangeListener(new FourChMonoRlSliderListener(this, monoRlValue));
                monoRrBar.setOnValueChangeListener(new FourChMonoRrSliderListener(this, monoRrValue));
                frontFmBar.setOnValueChangeListener(new FourChFrontFmSliderListener(this, frontFmValue));
                frontRmBar.setOnValueChangeListener(new FourChFrontRmSliderListener(this, frontRmValue));
                // Mono defaults are 4 × 25 = 100; the front and rear mixes start at 50 each.
                monoFlBar.setValue(25);
                monoFrBar.setValue(25);
                monoRlBar.setValue(25);
                monoRrBar.setValue(25);
                frontFmBar.setValue(50);
                frontRmBar.setValue(50);
                break;
            case 6:
                // Six channels show every mono row except SL and SR, and the front-mix rows for
                // front, rear, centre and LFE.
                this.params.clear();
                this.params.put(KEY_MODE, VALUE_STEREO);
                stereoButton.setEnabled(true);
                stereoButton.setCheckedState(true);
                monoLayout.setVisibility(View.GONE);
                frontLayout.setVisibility(View.VISIBLE);
                for (TableRow row : monoRows) {
                    row.setVisibility(View.VISIBLE);
                }
                for (TableRow row : frontRows) {
                    row.setVisibility(View.GONE);
                }
                monoSlRow.setVisibility(View.GONE);
                monoSrRow.setVisibility(View.GONE);
                frontFmRow.setVisibility(View.VISIBLE);
                frontRmRow.setVisibility(View.VISIBLE);
                frontCRow.setVisibility(View.VISIBLE);
                frontLfeRow.setVisibility(View.VISIBLE);
                monoFlBar.setOnValueChangeListener(new SixChMonoFlSliderListener(this, monoFlValue));
                monoFrBar.setOnValueChangeListener(new SixChMonoFrSliderListener(this, monoFrValue));
                monoRlBar.setOnValueChangeListener(new SixChMonoRlSliderListener(this, monoRlValue));
                monoRrBar.setOnValueChangeListener(new SixChMonoRrSliderListener(this, monoRrValue));
                monoLfeBar.setOnValueChangeListener(new SixChMonoLfeSliderListener(this, monoLfeValue));
                monoCBar.setOnValueChangeListener(new SixChMonoCSliderListener(this, monoCValue));
                frontFmBar.setOnValueChangeListener(new SixChFrontFmSliderListener(this, frontFmValue));
                frontRmBar.setOnValueChangeListener(new SixChFrontRmSliderListener(this, frontRmValue));
                frontLfeBar.setOnValueChangeListener(new SixChFrontLfeSliderListener(this, frontLfeValue));
                frontCBar.setOnValueChangeListener(new SixChFrontCSliderListener(this, frontCValue));
                // Mono defaults are 5 × 20 = 100 with LFE at 0; the three front mixes start at 33
                // each, summing to 99.
                monoFlBar.setValue(20);
                monoFrBar.setValue(20);
                monoRlBar.setValue(20);
                monoRrBar.setValue(20);
                monoCBar.setValue(20);
                monoLfeBar.setValue(0);
                frontFmBar.setValue(33);
                frontRmBar.setValue(33);
                frontCBar.setValue(33);
                frontLfeBar.setValue(0);
                break;
            case 8:
                this.params.clear();
                // Eight channels show every row of both layouts.
                this.params.put(KEY_MODE, VALUE_STEREO);
                stereoButton.setEnabled(true);
                stereoButton.setCheckedState(true);
                monoLayout.setVisibility(View.GONE);
                frontLayout.setVisibility(View.VISIBLE);
                for (TableRow row : monoRows) {
                    row.setVisibility(View.VISIBLE);
                }
                for (TableRow row : frontRows) {
                    row.setVisibility(View.VISIBLE);
                }
                monoFlBar.setOnValueChangeListener(new EightChMonoFlSliderListener(this, monoFlValue));
                monoFrBar.setOnValueChangeListener(new EightChMonoFrSliderListener(this, monoFrValue));
                monoRlBar.setOnValueChangeListener(new EightChMonoRlSliderListener(this, monoRlValue));
                monoRrBar.setOnValueChangeListener(new EightChMonoRrSliderListener(this, monoRrValue));
                // One listener class serves the two extra side sliders and the surround-pair
                // slider, told apart by the key passed in.
                monoSlBar.setOnValueChangeListener(new EightChSideSliderListener(this, KEY_EXTRA_LEFT, monoSlValue));
                monoSrBar.setOnValueChangeListener(new EightChSideSliderListener(this, KEY_EXTRA_RIGHT, monoSrValue));
                monoLfeBar.setOnValueChangeListener(new EightChMonoLfeSliderListener(this, monoLfeValue));
                monoCBar.setOnValueChangeListener(new EightChMonoCSliderListener(this, monoCValue));
                frontFmBar.setOnValueChangeListener(new EightChFrontFmSliderListener(this, frontFmValue));
                frontRmBar.setOnValueChangeListener(new EightChFrontRmSliderListener(this, frontRmValue));
                frontSmBar.setOnValueChangeListener(new EightChSideSliderListener(this, SURROUND_PAIR, frontSmValue));
                frontLfeBar.setOnValueChangeListener(new EightChFrontLfeSliderListener(this, frontLfeValue));
                frontCBar.setOnValueChangeListener(new EightChFrontCSliderListener(this, frontCValue));
                // Mono defaults are 15 + 15 + 5 × 14 = 100 with LFE at 0.
                monoFlBar.setValue(15);
                monoFrBar.setValue(15);
                monoSlBar.setValue(14);
                monoSrBar.setValue(14);
                monoRlBar.setValue(14);
                monoRrBar.setValue(14);
                monoCBar.setValue(14);
                monoLfeBar.setValue(0);
                // The four front mixes start at 25 each, totalling 100, with LFE at 0.
                frontFmBar.setValue(25);
                frontSmBar.setValue(25);
                frontRmBar.setValue(25);
                frontCBar.setValue(25);
                frontLfeBar.setValue(0);
                break;
            // Any other channel count, one included, leaves params empty and the layouts
            // unchanged, so applyEffect skips processing.
            default:
                break;
        }
        // The footer holds no controls; it only carries the footer background.
        this.footerView = new LinearLayout(MainController.getContext());
        this.footerView.setBackgroundResource(R.drawable.footer_background);
    }

    // Returns the settings key that holds the gain of a source channel,
    // for the given source channel count and output channel count.
    private static String channelKey(int channelCount, int channel, int outputChannels) {
        // Pure lookup with no side effects. Any combination it does not list returns null,
        // including mono output from one channel and stereo output from two channels.
        String str;
        switch (outputChannels) {
            // Mono output: each source channel has its own key. For example, count 4 and channel 2
            // give KEY_RL.
            case 1:
                switch (channelCount) {
                    case 2:
                        switch (channel) {
                            case 0:
                                str = KEY_FL;
                                break;
                            case 1:
                                str = KEY_FR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    case 3:
                        switch (channel) {
                            case 0:
                                str = KEY_FL;
                                break;
                            case 1:
                                str = KEY_FR;
                                break;
                            // In the three-channel mono case, the third channel is read under
                            // KEY_SR.
                            case 2:
                                str = KEY_SR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    case 4:
                        switch (channel) {
                            case 0:
                                str = KEY_FL;
                                break;
                            case 1:
                                str = KEY_FR;
                                break;
                            case 2:
                                str = KEY_RL;
                                break;
                            case 3:
                                str = KEY_RR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    case 6:
                        switch (channel) {
                            case 0:
                                str = KEY_FL;
                                break;
                            case 1:
                                str = KEY_FR;
                                break;
                            case 2:
                                str = KEY_SL;
                                break;
                            case 3:
                                str = KEY_SR;
                                break;
                            case 4:
                                str = KEY_RL;
                                break;
                            case 5:
                                str = KEY_RR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    case 8:
                        switch (channel) {
                            case 0:
                                str = KEY_FL;
                                break;
                            case 1:
                                str = KEY_FR;
                                break;
                            case 2:
                                str = KEY_SL;
                                break;
                            case 3:
                                str = KEY_SR;
                                break;
                            case 4:
                                str = KEY_RL;
                                break;
                            case 5:
                                str = KEY_RR;
                                break;
                            case 6:
                                str = KEY_EXTRA_LEFT;
                                break;
                            case 7:
                                str = KEY_EXTRA_RIGHT;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    default:
                        str = null;
                        break;
                }
                break;
            // Stereo output: left/right pairs share one key. For example, count 6 and channel 5
            // give KEY_REAR_PAIR, the same key as channel 4.
            case 2:
                switch (channelCount) {
                    case 3:
                        switch (channel) {
                            case 0:
                                // Channels 0 and 1 share the front-pair key in every stereo
                                // layout.
                                str = KEY_FRONT_PAIR;
                                break;
                            case 1:
                                str = KEY_FRONT_PAIR;
                                break;
                            case 2:
                                str = KEY_SR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    case 4:
                        switch (channel) {
                            case 0:
                                str = KEY_FRONT_PAIR;
                                break;
                            case 1:
                                str = KEY_FRONT_PAIR;
                                break;
                            case 2:
                                str = KEY_REAR_PAIR;
                                break;
                            case 3:
                                str = KEY_REAR_PAIR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    case 6:
                        switch (channel) {
                            case 0:
                                str = KEY_FRONT_PAIR;
                                break;
                            case 1:
                                str = KEY_FRONT_PAIR;
                                break;
                            case 2:
                                str = KEY_SL;
                                break;
                            case 3:
                                str = KEY_SR;
                                break;
                            case 4:
                                str = KEY_REAR_PAIR;
                                break;
                            case 5:
                                str = KEY_REAR_PAIR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    case 8:
                        switch (channel) {
                            case 0:
                                str = KEY_FRONT_PAIR;
                                break;
                            case 1:
                                str = KEY_FRONT_PAIR;
                                break;
                            case 2:
                                str = KEY_SL;
                                break;
                            case 3:
                                str = KEY_SR;
                                break;
                            case 4:
                                str = KEY_REAR_PAIR;
                                break;
                            case 5:
                                str = KEY_REAR_PAIR;
                                break;
                            case 6:
                                // Channels 6 and 7 of an eight-channel source share SURROUND_PAIR,
                                // the key the front-mix SM slider listener is given in buildUi.
                                str = SURROUND_PAIR;
                                break;
                            case 7:
                                str = SURROUND_PAIR;
                                break;
                            default:
                                str = null;
                                break;
                        }
                        break;
                    default:
                        str = null;
                        break;
                }
                break;
            // Output counts other than 1 and 2 have no keys.
            default:
                str = null;
                break;
        }
        return str;
    }

    /**
     * Returns null without reading its arguments; this effect does its work in applyEffect.
     */
    @Override
    public final ProcessResult prepare(TimeRange timeRange, Map map) {
        return null;
    }

    /**
     * Always returns null. An IOException in applyEffect is reported through a dialog, not stored
     * here.
     */
    @Override
    public final Exception getError() {
        return null;
    }
}
