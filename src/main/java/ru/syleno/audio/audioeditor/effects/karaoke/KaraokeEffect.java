/*
 * Karaoke tool page and effect. buildView creates the settings map with defaults and a panel whose
 * listeners keep that map in step with the controls. process reads a parameter map and changes
 * audio samples in place: mode "0" subtracts each stereo channel from the other sample by sample,
 * and mode "1" runs a spectrum pass that scales one frequency band by a gain from decibels. The
 * state field and a one-element progress array are shared between process and the polling methods
 * getState, getProgress and cancel. attach or the controller constructor must run before getName,
 * getView or getSettings, since only they set resources and build the panel.
 */
package ru.syleno.audio.audioeditor.effects.karaoke;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.actions.ToolPage;
import ru.syleno.audio.audioeditor.controls.std.DoubleSeekBar;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class KaraokeEffect implements ToolPage, Effect, Configurable {

	@Override
	public final String getScreenTag() {
		return StringDecoder
				.ds(new byte[]{});
	}

	/**
	 * Built lazily on first use and then shared by all instances, grouping message, item and hint
	 * texts by LanguageManager section.
	 */
	private static Map localizedNames;

	@Override
	public final Map getTranslationMap() {
		if (localizedNames == null) {
			Map messages = new HashMap();
			messages.put(titleKey, StringDecoder.ds(new byte[]{}));
			Map items = new HashMap();
			items.put(freqCenterKey, StringDecoder.ds(new byte[]{}));
			items.put(attenuationCenterKey, StringDecoder
					.ds(new byte[]{}));
			Map hints = new HashMap();
			hints.put(spectrumModeKey, StringDecoder
					.ds(new byte[]{}));
			hints.put(remBandModeKey, StringDecoder
					.ds(new byte[]{}));
			localizedNames = new HashMap();
			localizedNames.put(LanguageManager.SECTION_MESSAGE_TEXT, messages);
			localizedNames.put(LanguageManager.SECTION_ITEM, items);
			localizedNames.put(LanguageManager.SECTION_HINT_TEXT, hints);
		}
		return localizedNames;
	}

	private static final String titleKey = StringDecoder
			.ds(new byte[]{});

	@Override
	public final ProcessResult prepare(TimeRange input, Map settings) {
		// The output range equals the input because both modes keep the sample count; the second
		// range is a separate copy of it.
		TimeRange output = new TimeRange(input.getStart(), input.getEnd());
		return new ProcessResult(output, output.copy());
	}

	@Override
	public final String getName() {
		return resources.getMessage(this, titleKey);
	}

	@Override
	public final void attach(MainController controller) {
		// attach does the same setup as the controller constructor, for instances made with the
		// no-argument constructor.
		host = controller;
		resources = controller.getResourceLoader();
		buildView();
	}

	@Override
	public final void applySettings(Map savedConfig) {

	}

	@Override
	public final View getView() {
		return ((View) panel);
	}

	@Override
	public final void process(AudioBuffer audio, TimeRange range, Map parameters) {
		// Progress is reset and the processor replaced on each run, so a cancel during this call
		// reaches the current AudioMath.
		state = ProcessState.RUNNING;
		processor = new AudioMath();
		progress[0] = 0;
		audioSource = audio;
		selection = range;
		// A null range means the whole buffer, from sample 0 to the last index.
		if (selection == null)
			selection = new TimeRange(0L, (audioSource.getSampleCount() - 1));
		params = parameters;
		// Without a mode entry the mode stays 0, the stereo subtraction.
		int m = 0;
		if (params.containsKey(modeKey))
			m = Integer.parseInt(((String) params.get(modeKey)));
		switch (m) {
			case 0 :
				// Stereo only: subtract the channels from each other to cancel centered content
				int i;
				// Non-stereo buffers are left untouched, yet the run still ends as FINISHED below.
				if (audioSource.getChannelCount() != 2)
					break;
				for (i = (int) selection.getStart(); i <= selection.getEnd(); i++) {
					// The left sample is saved first because the left channel is overwritten
					// before the right is computed; with L=5 and R=3 the result is L=2 and R=-2.
					int left = audioSource.getSample(0, i);
					audioSource.setSample(0, i, audioSource.getSample(0, i)
							- audioSource.getSample(1, i));
					audioSource.setSample(1, i, audioSource.getSample(1, i) - left);
					// Percent done relative to the selection start, computed in long so index
					// times 100 cannot overflow int.
					progress[0] = (int) (((long) i - selection.getStart()) * 100L / selection
							.getLength());
				}
				progress[0] = 100;
				break;
			case 1 :
				// Attenuate the chosen frequency band in the spectrum
				if (!params.containsKey(lowFreqKey))
					params.put(lowFreqKey, "400");
				if (!params.containsKey(highFreqKey))
					params.put(highFreqKey, "3000");
				if (!params.containsKey(attenuationKey))
					params.put(attenuationKey, "-60");
				// Missing entries were just filled with the buildView defaults, 400 Hz, 3000 Hz
				// and -60 dB, and these are also written into the caller's map.
				final int lowFreq = Integer.parseInt(((String) params
						.get(lowFreqKey)));
				final int highFreq = Integer.parseInt(((String) params
						.get(highFreqKey)));
				// dbToGain turns the decibel setting into the multiplier GainProcessor applies to
				// each bin in the band.
				double att = AudioMath.dbToGain(Integer.parseInt(((String) params
						.get(attenuationKey))));
				if (selection == null)
					selection = new TimeRange(0L, (audioSource.getSampleCount() - 1));
				// Frequencies become bin indices for bufferSize / 2 bins at the buffer's sample
				// rate; GainProcessor clamps any index outside its spectrum.
				final int lowIndex = AudioMath.frequencyToBin(lowFreq, bufferSize / 2, audioSource.getSampleRate());
				final int highIndex = AudioMath.frequencyToBin(highFreq, bufferSize / 2, audioSource.getSampleRate());
				final double attenuation = att;
				// GainProcessor takes the high bin before the low bin, matching its end, start
				// parameter order.
				processor.process(new GainProcessor(this, highIndex, lowIndex, attenuation),	audioSource, selection, bufferSize, bufferSize / 2, FftWindow.DEFAULT, progress);
				break;
		}
		// A cancel that arrived during the run turns into CANCELLED; otherwise the run counts as
		// FINISHED.
		if (state == ProcessState.CANCEL_REQUESTED)
			state = ProcessState.CANCELLED;
		else
			state = ProcessState.FINISHED;
	}

	@Override
	public final boolean isPreviewable() {
		return true;
	}

	@Override
	public final void cancel() {
		// The processor is null until the first process call, so then only the state flag changes.
		if (processor != null)
			processor.cancel();
		state = ProcessState.CANCEL_REQUESTED;
	}

	@Override
	public final int getState() {
		return state;
	}

	@Override
	public final int getProgress() {
		return progress[0];
	}

	@Override
	public final Exception getError() {
		return null;
	}

	public final Map getWarnings() {
		return null;
	}

	@Override
	public final Map getSettings() {
		return settings;
	}

	public final int getCategory() {
		return 0;
	}

	@Override
	public final int getIconId() {
		return R.drawable.toolbar_icon_devoicer;
	}

	public final String getHelpText() {
		return null;
	}

	private AudioBuffer audioSource;
	private TimeRange selection;
	private Map params;
	private LinearLayout layout;
	private ScrollView panel;
	/**
	 * Package-visible so the listener classes can write the current control values into it.
	 */
	Map settings;
	private int state;
	LanguageManager resources;
	private MainController host;
	private AudioMath processor;
	/**
	 * Instance keys shared with the listeners, which read them through their owner reference.
	 */
	final String modeKey = StringDecoder.ds(new byte[]{});
	final String lowFreqKey = StringDecoder.ds(new byte[]{});
	final String highFreqKey = StringDecoder.ds(new byte[]{});
	final String attenuationKey = StringDecoder.ds(new byte[]{});
	private static final String freqCenterKey = StringDecoder
			.ds(new byte[]{});
	private static final String attenuationCenterKey = StringDecoder
			.ds(new byte[]{});
	private static final String spectrumModeKey = StringDecoder
			.ds(new byte[]{});
	private static final String remBandModeKey = StringDecoder
			.ds(new byte[]{});
	/**
	 * A one-element array, so AudioMath can write progress into the same storage that getProgress
	 * reads.
	 */
	private int progress[] = new int[1];
	/**
	 * Frame length in samples for the spectrum pass; half of it is the bin count passed to
	 * frequencyToBin.
	 */
	private int bufferSize = 8192;

	public KaraokeEffect() {
	}

	public KaraokeEffect(MainController controller) {
		host = controller;
		resources = controller.getResourceLoader();
		buildView();
	}

	private void buildView() {
		settings = new HashMap();
		// Defaults match the initial control positions: mode 0, band 400 to 3000 Hz, -60 dB.
		settings.put(modeKey, "0");
		settings.put(highFreqKey, "3000");
		settings.put(lowFreqKey, "400");
		settings.put(attenuationKey, "-60");
		panel = new ScrollView(MainController.getContext());
		layout = (LinearLayout) MainController
				.inflateLayout(R.layout.filter_karaoke);
		panel.addView(layout,
				new FrameLayout.LayoutParams(-1, -1));

		DoubleSeekBar dsb = (DoubleSeekBar) layout
				.findViewById(R.id.filter_karaoke_dsb_freq);
		final TextView freqlow = (TextView) layout
				.findViewById(R.id.filter_karaoke_tv_freqlow);
		final TextView freqhigh = (TextView) layout
				.findViewById(R.id.filter_karaoke_tv_freqhigh);
		final TextView freqCenter = (TextView) layout
				.findViewById(R.id.filter_karaoke_tv_freq_c);
		final TextView attenuationCenter = (TextView) layout
				.findViewById(R.id.filter_karaoke_tv_attenuation_c);
		final TextView attenuationtv = (TextView) layout
				.findViewById(R.id.filter_karaoke_tv_attenuation);
		// Eighteen positions, 0 to 17; with FrequencyRangeListener's mapping, 0 is 200 Hz, 8 is
		// 1000 Hz and 17 is 10000 Hz.
		dsb.setMinValue(0);
		dsb.setMaxValue(17);
		dsb.setLowValue(2);
		dsb.setHighValue(10);
		dsb.setOnRangeChangeListener(new FrequencyRangeListener(this, freqlow, freqhigh));
		SeekBarHorizontal attenuationSB = (SeekBarHorizontal) layout
				.findViewById(R.id.filter_karaoke_sb_attenuation);
		// The slider gives only zero or negative decibel values, from -80 to 0.
		attenuationSB.setMinValue(-80);
		attenuationSB.setMaxValue(0);
		attenuationSB.setOnValueChangeListener(new AttenuationListener(this, attenuationtv, attenuationSB));
		attenuationSB.setValue(-60);
		final MyRadioButton spectrumMode = (MyRadioButton) layout
				.findViewById(R.id.filter_karaoke_rb_spectrummode);
		MyRadioButton spectrumRemBand = (MyRadioButton) layout
				.findViewById(R.id.filter_karaoke_rb_rembandmode);
		spectrumMode.setOnClickListener(new DisableControlsListener(this, freqCenter,
				freqhigh, freqlow, attenuationCenter, attenuationtv,
				attenuationSB, dsb));
		spectrumRemBand.setOnClickListener(new EnableControlsListener(this, freqCenter, freqhigh,
				freqlow, attenuationCenter, attenuationtv, attenuationSB,
				dsb));
		freqCenter.setText(resources.getItem(this, freqCenterKey));
		attenuationCenter.setText(resources.getItem(this, attenuationCenterKey));
		spectrumRemBand.setHintText(resources.getHint(this, remBandModeKey));
		spectrumMode.setHintText(resources.getHint(this, spectrumModeKey));
		// Checking the subtraction button and invoking its click handler applies mode 0 and greys
		// the band controls, matching the default settings.
		spectrumMode.setCheckedState(true);
		spectrumMode.callOnClick();
	}
}
