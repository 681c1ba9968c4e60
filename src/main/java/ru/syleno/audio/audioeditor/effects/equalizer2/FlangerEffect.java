/*
 * Implements a flanger effect together with its settings screen. The host constructor inflates the
 * layout, attaches a listener to each seek bar and radio button, and restores the controls from
 * the map the host's settings store keeps. From then on the listeners keep paramValues (bar steps)
 * and displayValues (converted values) current. process mixes each sample in the selection with a
 * delayed sample whose position comes from FlangerProcessor, one channel at a time. cancel,
 * getState and getProgress share the state and progress fields with it. applySettings and
 * getPresets use the converted form, createValueMap the bar-step form.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class FlangerEffect implements Effect, Configurable, SettingsOwner {
	/**
	 * Package-visible so the listeners can write them. paramValues holds bar steps as strings and
	 * is the settings store's map for this effect. displayValues holds what getSettings returns,
	 * e.g. "4.2" for delay step 42.
	 */
	Map displayValues, paramValues;
	private Map params;
	private MainController host;
	private AudioBuffer audioData;
	private TimeRange selection;
	private ScrollView scrollView;
	private LinearLayout layout;
	private SeekBarHorizontal initDelayBar, finalDelayBar, feedbackBar,
			modRateBar, phaseDiffBar, mixBar;
	private MyRadioButton sinRadio, linearRadio;
	/**
	 * Static, so it is shared by every instance; getTranslationMap builds it on its first call.
	 */
	private static Map labelsByGroup;
	LanguageManager localizer;
	/**
	 * Parameter keys shared by paramValues, displayValues, the preset maps, and the params given
	 * to process and applySettings.
	 */
	public static final String KEY_INIT_DELAY = StringDecoder.ds(new byte[]{});
	public static final String KEY_FINAL_DELAY = StringDecoder.ds(new byte[]{});
	public static final String KEY_FEEDBACK = StringDecoder.ds(new byte[]{});
	public static final String KEY_PHASE_DIFF = StringDecoder.ds(new byte[]{});
	public static final String KEY_MOD_RATE = StringDecoder.ds(new byte[]{});
	public static final String KEY_MOD_TYPE = StringDecoder.ds(new byte[]{});
	public static final String KEY_MIX = StringDecoder.ds(new byte[]{});
	/**
	 * Modulation type values, compared with equals in the constructor, process and applySettings.
	 */
	public static final String MOD_TYPE_LINEAR = StringDecoder.ds(new byte[]{});
	public static final String MOD_TYPE_SIN = StringDecoder.ds(new byte[]{});
	/**
	 * Label lookup keys; each one appears in one of the group maps built by getTranslationMap.
	 */
	private static final String KEY_NAME = StringDecoder.ds(new byte[]{});
	private static final String LABEL_INIT_DELAY = StringDecoder.ds(new byte[]{});
	private static final String LABEL_FINAL_DELAY = StringDecoder.ds(new byte[]{});
	private static final String LABEL_MOD_RATE = StringDecoder.ds(new byte[]{});
	private static final String LABEL_PHASE_DIFF = StringDecoder.ds(new byte[]{});
	private static final String LABEL_MIX = StringDecoder.ds(new byte[]{});
	private static final String LABEL_MOD_TYPE = StringDecoder.ds(new byte[]{});
	private static final String LABEL_SIN = StringDecoder.ds(new byte[]{});
	private static final String LABEL_LINEAR = StringDecoder.ds(new byte[]{});
	/**
	 * Preset name keys, looked up through getHelp to name the entries of getPresets.
	 */
	private static final String PRESET_LIGHT = StringDecoder.ds(new byte[]{});
	private static final String PRESET_DEEP = StringDecoder.ds(new byte[]{});
	private static final String PRESET_SLOW = StringDecoder.ds(new byte[]{});
	private static final String PRESET_DEFAULT = StringDecoder.ds(new byte[]{});
	/**
	 * state is written by process and cancel and read through getState; progress is a percentage
	 * from 0 to 100.
	 */
	private int state, progress;

	/**
	 * Leaves all instance fields unset, so any method that uses the view, the maps or localizer
	 * needs the host constructor.
	 */
	public FlangerEffect() {
	}

	public FlangerEffect(MainController host1) {
		super();
		host = host1;
		localizer = host.getResourceLoader();
		displayValues = new HashMap();
		// The listeners write into this same map, so bar moves land directly in the settings
		// store's values.
		paramValues = host.getSettingsStore().getValueMap(this);
		scrollView = new ScrollView(MainController.getContext());
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout = (LinearLayout) MainController
				.inflateLayout(R.layout.filter_flanger);
		scrollView.addView(layout);
		scrollView.setFillViewport(true);
		scrollView.setBackgroundResource(R.drawable.bg_greygradient);
		initDelayBar = (SeekBarHorizontal) layout
				.findViewById(R.id.filter_flanger_sb_initdelay);
		finalDelayBar = (SeekBarHorizontal) layout
				.findViewById(R.id.filter_flanger_sb_finaldelay);
		feedbackBar = (SeekBarHorizontal) layout
				.findViewById(R.id.filter_flanger_sb_feedback);
		modRateBar = (SeekBarHorizontal) layout
				.findViewById(R.id.filter_flanger_sb_modrate);
		phaseDiffBar = (SeekBarHorizontal) layout
				.findViewById(R.id.filter_flanger_sb_phasediff);
		mixBar = (SeekBarHorizontal) layout
				.findViewById(R.id.filter_flanger_sb_mix);
		TextView initDelayText = (TextView) layout
				.findViewById(R.id.filter_flanger_tv_initdelay);
		TextView finalDelayText = (TextView) layout
				.findViewById(R.id.filter_flanger_tv_finaldelay);
		TextView feedbackText = (TextView) layout
				.findViewById(R.id.filter_flanger_tv_feedback);
		TextView modRateText = (TextView) layout
				.findViewById(R.id.filter_flanger_tv_modrate);
		TextView phaseDiffText = (TextView) layout
				.findViewById(R.id.filter_flanger_tv_phasediff);
		TextView mixText = (TextView) layout
				.findViewById(R.id.filter_flanger_tv_mix);
		sinRadio = (MyRadioButton) layout
				.findViewById(R.id.filter_flanger_rb_sin);
		linearRadio = (MyRadioButton) layout
				.findViewById(R.id.filter_flanger_rb_linear);
		initDelayBar.setMinValue(0);
		initDelayBar.setMaxValue(100);
		initDelayBar.setValue(0);
		initDelayBar
				.setOnValueChangeListener(new InitDelayListener(this, initDelayText));
		finalDelayBar.setMinValue(0);
		finalDelayBar.setMaxValue(100);
		finalDelayBar.setValue(0);
		finalDelayBar
				.setOnValueChangeListener(new FinalDelayListener(this, finalDelayText));
		feedbackBar.setMinValue(0);
		feedbackBar.setMaxValue(100);
		feedbackBar.setValue(0);
		feedbackBar.setOnValueChangeListener(new FeedbackListener(this, feedbackText));
		// The modulation-rate bar runs from -9 to 12. applySettings maps rates below 1 onto
		// negative steps: 0.2 lands on -8, the default set here.
		modRateBar.setMinValue(-9);
		modRateBar.setMaxValue(12);
		modRateBar.setValue(-8);
		modRateBar.setOnValueChangeListener(new ModRateListener(this,
				modRateText));
		phaseDiffBar.setMinValue(0);
		phaseDiffBar.setMaxValue(100);
		phaseDiffBar.setValue(0);
		phaseDiffBar.setOnValueChangeListener(new PhaseDiffListener(this,
				phaseDiffText));
		mixBar.setMinValue(0);
		mixBar.setMaxValue(100);
		mixBar.setValue(50);
		mixBar.setOnValueChangeListener(new MixListener(this, mixText));
		sinRadio.setOnClickListener(new SinClickListener(this));
		linearRadio.setOnClickListener(new LinearClickListener(this));
		// Stored values are applied only after the listeners are attached, and they are read with
		// Integer.parseInt. Each key must therefore hold an integer step string such as
		// createValueMap gives. A missing key or a decimal like "4.2" throws.
		initDelayBar.setValue(Integer.parseInt((String) paramValues
				.get(KEY_INIT_DELAY)));
		finalDelayBar.setValue(Integer.parseInt((String) paramValues
				.get(KEY_FINAL_DELAY)));
		modRateBar.setValue(Integer.parseInt((String) paramValues
				.get(KEY_MOD_RATE)));
		phaseDiffBar.setValue(Integer.parseInt((String) paramValues
				.get(KEY_PHASE_DIFF)));
		mixBar.setValue(Integer.parseInt((String) paramValues
				.get(KEY_MIX)));
		// If the stored type matches neither constant, no radio button is set active.
		if (((String) paramValues.get(KEY_MOD_TYPE))
				.equals(MOD_TYPE_SIN)) {
			sinRadio.setActive(true);
		}
		if (((String) paramValues.get(KEY_MOD_TYPE))
				.equals(MOD_TYPE_LINEAR)) {
			linearRadio.setActive(true);
		}
		((TextView) layout.findViewById(R.id.filter_flanger_tv_initdelay_c))
				.setText(localizer.getItem(this, LABEL_INIT_DELAY));
		((TextView) layout.findViewById(R.id.filter_flanger_tv_finaldelay_c))
				.setText(localizer.getItem(this, LABEL_FINAL_DELAY));
		((TextView) layout.findViewById(R.id.filter_flanger_tv_modrate_c))
				.setText(localizer.getItem(this, LABEL_MOD_RATE));
		((TextView) layout.findViewById(R.id.filter_flanger_tv_phasediff_c))
				.setText(localizer.getItem(this, LABEL_PHASE_DIFF));
		((TextView) layout.findViewById(R.id.filter_flanger_tv_mix_c))
				.setText(localizer.getItem(this, LABEL_MIX));
		((TextView) layout.findViewById(R.id.filter_flanger_tv_modtype_c))
				.setText(localizer.getItem(this, LABEL_MOD_TYPE));
		// Radio captions come from the hint group, unlike the control captions above, which come
		// from the item group.
		linearRadio.setCaption(localizer.getHint(this, LABEL_LINEAR));
		sinRadio.setCaption(localizer.getHint(this, LABEL_SIN));
	}

	/**
	 * Rewrites data in place over the selection, one channel after another. After each sample it
	 * updates progress and polls state for a cancel request.
	 */
	@Override
	public final void process(final AudioBuffer data,
			final TimeRange selection, Map params) {
		state = ProcessState.PROCESSING;
		audioData = data;
		this.selection = selection;
		// A null selection means the whole buffer, from 0 to length - 1.
		if (this.selection == null) {
			this.selection = new TimeRange(0L,
					audioData.getLength() - 1);
		}
		this.params = params;
		AudioBuffer delayedSignal = new AudioBuffer(
				audioData.getChannelCount(), audioData.getBitsPerSample(),
				audioData.getLength(), audioData.getSampleRate());
		// Fallbacks used when params lacks a key. Delays and rate are parsed as floats; phase
		// difference and mix are parsed as integers. Mix is a percentage turned into a 0..1 ratio,
		// so 50 gives 0.5.
		float initialDelay = 0.0F, finalDelay = 4.2F;
		float mixRatio = 0.5F, modRate = 0.2F;
		int phaseDiff = 10;
		int modType = ModulationType.SINE;

		if (this.params.containsKey(KEY_INIT_DELAY)) {
			initialDelay = (Float.parseFloat((String) this.params
					.get(KEY_INIT_DELAY)));
		}
		if (this.params.containsKey(KEY_FINAL_DELAY)) {
			finalDelay = Float.parseFloat((String) this.params
					.get(KEY_FINAL_DELAY));
		}
		if (this.params.containsKey(KEY_FEEDBACK)) {
			// the feedback value is parsed but not used by the processing
			Integer.parseInt((String) this.params
					.get(KEY_FEEDBACK));
		}
		if (this.params.containsKey(KEY_MOD_RATE)) {
			modRate = Float.parseFloat((String) this.params
					.get(KEY_MOD_RATE));
		}
		if (this.params.containsKey(KEY_PHASE_DIFF)) {
			phaseDiff = Integer.parseInt((String) this.params
					.get(KEY_PHASE_DIFF));
		}
		if (this.params.containsKey(KEY_MOD_TYPE)) {
			if (((String) this.params.get(KEY_MOD_TYPE))
					.equals(MOD_TYPE_LINEAR)) {
				modType = ModulationType.LINEAR;
			}

			if (((String) this.params.get(KEY_MOD_TYPE))
					.equals(MOD_TYPE_SIN)) {
				modType = ModulationType.SINE;
			}
		}
		if (this.params.containsKey(KEY_MIX)) {
			mixRatio = Integer.parseInt((String) this.params
					.get(KEY_MIX)) / 100.0F;
		}
		// delayedSignal is filled before the loop changes audioData. Delayed reads therefore come
		// from this separate buffer, not from samples the loop has already rewritten.
		this.audioData.copyTo(null, delayedSignal, 0);
		// With mixRatio 0.5 the dry and delayed parts weigh the same; with mixRatio 0.8 the dry
		// weight is 0.2.
		float dryRatio = 1.0F - mixRatio;
		float phaseOffset = 0.0F;
		// One processor serves every channel; it starts at the selection start and yields one
		// delay per processed sample.
		FlangerProcessor processor = new FlangerProcessor(
				this.selection.getStart(), this.audioData.getSampleRate(),
				initialDelay, finalDelay, modRate, modType);
		// Each channel's modulation phase starts phaseDiff/100 later than the previous one. With
		// phaseDiff 10, channel 0 starts at 0.0 and channel 1 at 0.1.
		for (int ch = 0; ch < this.audioData.getChannelCount(); ch++, phaseOffset = phaseOffset
				+ phaseDiff / 100.0F) {
			// A zero difference resets the processor instead, so every channel runs the same delay
			// sequence.
			if (phaseDiff == 0) {
				processor.reset();
			} else {
				processor.setPhase(phaseOffset);
			}
			// The end bound is exclusive here.
			for (long i = this.selection.getStart(); i < this.selection
					.getEnd(); i++) {
				// cancel only sets STOPPING. This check turns it into STOPPED and returns at once;
				// samples already written stay changed and progress keeps its last value.
				if (this.state == ProcessState.STOPPING) {
					this.state = ProcessState.STOPPED;
					return;
				}
				// The value is used directly as a sample index into delayedSignal, so it is a
				// position in that buffer rather than a distance back from i.
				long delay = processor.nextDelay();
				// a delay beyond the copied signal ends the current channel
				if (delay >= delayedSignal.getLength()) {
					break;
				}
				int delayedSample = delayedSignal.getSample(ch,
						(int) delay);
				// Example: original 1000, delayed 600, mixRatio 0.5 gives round(500 + 300) = 800.
				this.audioData.setSample(ch, (int) i,
						Math.round(this.audioData.getSample(ch, (int) i)
								* dryRatio + delayedSample * mixRatio));
				// Counts finished channels plus the current index. With 2 channels and a selection
				// of length 1000 starting at 0, channel 1 at i = 500 gives (1000 + 500) * 100 /
				// 2000 = 75. Since i is a long, the product is computed in long.
				this.progress = ((int) ((ch
						* this.selection.getLength() + i)
						* 100L / (this.selection.getLength() * this.audioData
						.getChannelCount())));
			}
		}
		delayedSignal.release();
		// Reached after every channel has run or hit the delay break, with no cancel in between.
		this.progress = 100;
		this.state = ProcessState.FINISHED;
	}

	/**
	 * Moves the controls to the values in paramMap, which holds converted values, as in
	 * getPresets, not bar steps. Absent keys leave their control as it is.
	 */
	@Override
	public final void applySettings(Map paramMap) {
		int i1;
		if (paramMap.containsKey(KEY_INIT_DELAY)) {
			// Delays sit on the bars in tenths: "3.1" becomes step 31 after rounding.
			int i = Math.round((Float.parseFloat((String) paramMap
					.get(KEY_INIT_DELAY))) * 10.0F);
			initDelayBar.setValue(i);
		}
		if (paramMap.containsKey(KEY_FINAL_DELAY)) {
			i1 = Math.round((Float.parseFloat((String) paramMap
					.get(KEY_FINAL_DELAY))) * 10.0F);
			finalDelayBar.setValue(i1);
		}
		if (paramMap.containsKey(KEY_MOD_RATE)) {
			float f1 = Float.parseFloat((String) paramMap
					.get(KEY_MOD_RATE));
			// rates below 1 map to negative steps, rates from 5 up to steps of 5
			if (f1 >= 5.0F) {
				i1 = Math.round(f1 / 5.0F);
			} else {
				i1 = 0;
			}
			// Worked values: 5.0 gives round(1.0) = 1, and 60 gives 12. Any rate from 1 up to just
			// under 5 gives 0. 0.2 gives (int)(10 × -0.8) = -8, the cast truncating toward zero.
			if (f1 < 1.0F) {
				i1 = (int) (10.0F * (f1 - 1.0F));
			} else {
				if (f1 == 1.0F) {
					i1 = 0;
				}
			}
			modRateBar.setValue(i1);
		}
		// Mix and phase difference arrive as integer percentages and go onto the bars unchanged.
		if (paramMap.containsKey(KEY_MIX)) {
			i1 = Integer.parseInt((String) paramMap
					.get(KEY_MIX));
			mixBar.setValue(i1);
		}
		if (paramMap.containsKey(KEY_PHASE_DIFF)) {
			i1 = Integer.parseInt((String) paramMap
					.get(KEY_PHASE_DIFF));
			phaseDiffBar.setValue(i1);
		}
		// Unlike the constructor, this also clears the other button. A type matching neither
		// constant changes neither button.
		if (paramMap.containsKey(KEY_MOD_TYPE)) {
			if (((String) paramMap.get(KEY_MOD_TYPE))
					.equals(MOD_TYPE_SIN)) {
				sinRadio.setActive(true);
				linearRadio.setActive(false);
			} else {
				if (((String) paramMap.get(KEY_MOD_TYPE))
						.equals(MOD_TYPE_LINEAR)) {
					linearRadio.setActive(true);
					sinRadio.setActive(false);
				}
			}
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
	public final void cancel() {
		state = ProcessState.STOPPING;
	}

	@Override
	public final ProcessResult prepare(TimeRange range, Map params) {
		TimeRange result = range.copy();
		return new ProcessResult(result.copy(), result
				.copy());
	}

	/**
	 * Returns the displayValues map itself, so later listener updates show through the returned
	 * reference.
	 */
	@Override
	public final Map getSettings() {
		return displayValues;
	}

	@Override
	public final View getView() {
		return scrollView;
	}

	@Override
	public final Exception getError() {
		return null;
	}

	@Override
	public final int getIconId() {
		return R.drawable.toolbar_icon_filter_flanger;
	}

	@Override
	public final String getName() {
		return localizer.getMessage(this, KEY_NAME);
	}

	/**
	 * Builds a fresh map of four presets on every call, keyed by their localized names. Each
	 * preset is in the form applySettings parses: delays with one decimal, mod rate as a plain
	 * rate, phase difference and mix as integers.
	 */
	@Override
	public final Map getPresets() {
		Map presets = new HashMap(), preset;
		preset = new HashMap();
		preset.put(KEY_INIT_DELAY, "0.0");
		preset.put(KEY_FINAL_DELAY, "2.0");
		preset.put(KEY_MOD_RATE, "0.2");
		preset.put(KEY_PHASE_DIFF, "10");
		preset.put(KEY_MIX, "50");
		preset.put(KEY_MOD_TYPE, MOD_TYPE_SIN);
		presets.put(localizer.getHelp(this, PRESET_DEFAULT), preset);
		preset = new HashMap();
		preset.put(KEY_INIT_DELAY, "0.0");
		preset.put(KEY_FINAL_DELAY, "5.0");
		preset.put(KEY_MOD_RATE, "5.0");
		preset.put(KEY_PHASE_DIFF, "60");
		preset.put(KEY_MIX, "50");
		preset.put(KEY_MOD_TYPE, MOD_TYPE_LINEAR);
		presets.put(localizer.getHelp(this, PRESET_DEEP), preset);
		preset = new HashMap();
		preset.put(KEY_INIT_DELAY, "3.1");
		preset.put(KEY_FINAL_DELAY, "5.2");
		preset.put(KEY_MOD_RATE, "0.2");
		preset.put(KEY_PHASE_DIFF, "0");
		preset.put(KEY_MIX, "50");
		preset.put(KEY_MOD_TYPE, MOD_TYPE_SIN);
		presets.put(localizer.getHelp(this, PRESET_SLOW), preset);
		preset = new HashMap();
		preset.put(KEY_INIT_DELAY, "1.0");
		preset.put(KEY_FINAL_DELAY, "1.5");
		preset.put(KEY_MOD_RATE, "0.2");
		preset.put(KEY_PHASE_DIFF, "0");
		preset.put(KEY_MIX, "50");
		preset.put(KEY_MOD_TYPE, MOD_TYPE_SIN);
		presets.put(localizer.getHelp(this, PRESET_LIGHT), preset);
		return presets;
	}

	/**
	 * Always names the default preset, whatever the controls currently show.
	 */
	@Override
	public final String getSelectedPreset() {
		return localizer.getHelp(this, PRESET_DEFAULT);
	}

	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * Unlike the presets, these values are bar steps: final delay 50 is 5.0 on the tenths scale,
	 * and mod rate -5 is a step on the -9..12 bar. All are integer strings, as the constructor's
	 * parseInt calls require.
	 */
	@Override
	public final Map createValueMap() {
		Map params = new HashMap();
		params.put(KEY_INIT_DELAY, "0");
		params.put(KEY_FINAL_DELAY, "50");
		params.put(KEY_MOD_RATE, "-5");
		params.put(KEY_PHASE_DIFF, "10");
		params.put(KEY_MIX, "50");
		params.put(KEY_MOD_TYPE, MOD_TYPE_SIN);
		return params;
	}

	/**
	 * Each label set sits in the group named after the lookup that reads it. The name is read
	 * through getMessage, control captions through getItem, preset names through getHelp and radio
	 * captions through getHint.
	 */
	@Override
	public final Map getTranslationMap() {
		Map sectionLabels, paramLabels, modeLabels, presetLabels;
		if (labelsByGroup == null) {
			sectionLabels = new HashMap();
			sectionLabels.put(KEY_NAME,
					StringDecoder.ds(new byte[]{}));
			paramLabels = new HashMap();
			paramLabels.put(LABEL_INIT_DELAY,
					StringDecoder.ds(new byte[]{}));
			paramLabels.put(LABEL_FINAL_DELAY,
					StringDecoder.ds(new byte[]{}));
			paramLabels.put(LABEL_MOD_RATE,
					StringDecoder.ds(new byte[]{}));
			paramLabels.put(LABEL_PHASE_DIFF,
					StringDecoder.ds(new byte[]{}));
			paramLabels.put(LABEL_MIX, StringDecoder.ds(new byte[]{}));
			paramLabels.put(LABEL_MOD_TYPE,
					StringDecoder.ds(new byte[]{}));
			modeLabels = new HashMap();
			modeLabels.put(LABEL_SIN, StringDecoder.ds(new byte[]{}));
			modeLabels.put(LABEL_LINEAR,
					StringDecoder.ds(new byte[]{}));
			presetLabels = new HashMap();
			presetLabels.put(PRESET_LIGHT,
					StringDecoder.ds(new byte[]{}));
			presetLabels.put(PRESET_DEEP, StringDecoder.ds(new byte[]{}));
			presetLabels.put(PRESET_SLOW,
					StringDecoder.ds(new byte[]{}));
			presetLabels.put(PRESET_DEFAULT,
					StringDecoder.ds(new byte[]{}));
			labelsByGroup = new HashMap();
			labelsByGroup.put(LanguageManager.SECTION_MESSAGE_TEXT,
					sectionLabels);
			labelsByGroup
					.put(LanguageManager.SECTION_ITEM, paramLabels);
			labelsByGroup.put(LanguageManager.SECTION_HELP, presetLabels);
			labelsByGroup.put(LanguageManager.SECTION_HINT_TEXT, modeLabels);
		}
		return labelsByGroup;
	}

	@Override
	public final String getKey() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * Nothing to free; process releases its own delay buffer when it completes.
	 */
	public final void release() {
	}

	public final int getOrder() {
		return 0;
	}

	@Override
	public final boolean isPreviewable() {
		return false;
	}

}
