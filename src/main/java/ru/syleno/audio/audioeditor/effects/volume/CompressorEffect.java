/*
 * Runs a compressor over part of an audio buffer and builds the Android panel that configures it.
 * The slider and radio listener classes write strings into outputParams, getSettings hands that
 * map out, and process parses a params map under the same keys. process walks each channel in
 * short windows that end at sign changes, moving a gain factor down towards a floor while window
 * peaks exceed the threshold and back up towards 1 otherwise. It then applies either a fixed gain
 * or a normalizing gain, updating progress and polling state so that cancel can stop it between
 * samples.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public class CompressorEffect implements Effect, Configurable {

	/**
	 * Parameter keys shared by process and the listener classes; values under them are always
	 * decimal strings.
	 */
	public static final String thresholdKey = StringDecoder.ds(new byte[] {});
	public static final String ratioKey = StringDecoder.ds(new byte[] {});
	public static final String gainKey = StringDecoder.ds(new byte[] {});
	public static final String attackKey = StringDecoder.ds(new byte[] {});
	public static final String releaseKey = StringDecoder.ds(new byte[] {});
	public static final String normalizeKey = StringDecoder.ds(new byte[] {});

	/**
	 * Lookup keys for localized texts, resolved through the sections built in getTranslationMap.
	 */
	private static final String titleKey = StringDecoder.ds(new byte[] {});
	private static final String thresholdCaptionKey = StringDecoder.ds(new byte[] {});
	private static final String ratioCaptionKey = StringDecoder.ds(new byte[] {});
	private static final String attackCaptionKey = StringDecoder.ds(new byte[] {});
	private static final String releaseCaptionKey = StringDecoder.ds(new byte[] {});
	private static final String compressorLabelKey = StringDecoder.ds(new byte[] {});
	private static final String gainRadioKey = StringDecoder.ds(new byte[] {});
	private static final String normalizeRadioKey = StringDecoder.ds(new byte[] {});
	
	/**
	 * Built once on the first getTranslationMap call and shared by every instance.
	 */
	private static Map labelCache;

	/**
	 * Package-private so that the listener classes can fetch localized suffixes through it.
	 */
	MainController host;
	private LanguageManager localizer;
	
	private TimeRange selection;
	private AudioBuffer samples;
	private Map params = new HashMap();
	private int windowSize = 2048; 
	
	/**
	 * Filled by the listeners and returned as-is by getSettings; the radio listeners keep at most
	 * one of gainKey and normalizeKey in it.
	 */
	Map outputParams = new HashMap();
	
	/**
	 * These values persist across process calls: a key missing from params leaves the value from
	 * the last run or these defaults.
	 */
	private int thresholdDb = -20;
	private float ratio = 2;
	private int gainDb = 0;
	private int normalizeTarget = 0;
	private int attackMs = 0;
	private int releaseMs = 0;
	/**
	 * slopeFactor is the lowest gain factor the compressor reaches; attackStep and releaseStep are
	 * how far the factor moves per window.
	 */
	private float slopeFactor, attackStep, releaseStep;
	
	/**
	 * FADE_IN here selects the fixed-gain mode and FADE_OUT the normalize mode; process switches
	 * it according to which key is present in params.
	 */
	private int mode = FadeKind.FADE_IN; 

	@Override
	public final String getName() {
		return localizer.getMessage(this, titleKey);
	}

	private double scratchLevel = 0, scratchOffset = 0;
	
	private float thresholdLevel;

	/**
	 * A single-element array holding the percentage (0 to 100) that getProgress reports.
	 */
	private int[] progress = new int[1];
	
	/**
	 * Moves from RUNNING to FINISHED, or to CANCELLED when process sees the CANCELLING value that
	 * cancel sets.
	 */
	private int state = ProcessState.IDLE;

	/**
	 * Samples are rescaled in place, so a cancelled run leaves the windows already written
	 * changed.
	 */
	@Override
	public final void process(AudioBuffer samples, TimeRange selection, Map params) {
		this.samples = samples;
		this.selection = selection;
		this.params = params;	
		
		// A null selection means the whole buffer, from the first sample to the last.
		if (this.selection == null)
			this.selection = new TimeRange(0, samples.getSampleCount() - 1);
		
		state = ProcessState.RUNNING;
		progress[0] = 0;
		
		// Share of the progress scale used by the compression pass: all of it, or the first half
		// when a normalize pass follows.
		int ti = 100;
		
		if (mode == FadeKind.FADE_OUT)
			ti = 50;
		
        // gainKey is checked before normalizeKey, so if both are present the normalize mode wins.
        if (params.containsKey(thresholdKey))
			thresholdDb = Integer.parseInt((String)params.get(thresholdKey));
		if (params.containsKey(ratioKey))
			ratio = Float.parseFloat((String)params.get(ratioKey));
		if (params.containsKey(gainKey)) {
			gainDb = Integer.parseInt((String)params.get(gainKey));
			mode = FadeKind.FADE_IN;
		}
		if (params.containsKey(normalizeKey)) {
			normalizeTarget = Integer.parseInt((String)params.get(normalizeKey));
			mode = FadeKind.FADE_OUT;
		}
		if (params.containsKey(attackKey)) {
			attackMs = Integer.parseInt((String)params.get(attackKey));
		}
		if (params.containsKey(releaseKey)) {
			releaseMs = Integer.parseInt((String)params.get(releaseKey));
		}
		
		// For any threshold at or below zero the argument is 0, so the floor then depends only on
		// ratio.
		slopeFactor = (float)AudioMath.dbToGain(thresholdDb + Math.abs(thresholdDb)) / ratio;
		
		// attackMs / 10 is the number of roughly 10 ms windows the full swing takes; for example,
		// a 200 ms attack gives (1 - slopeFactor) / 20 per window.
		attackStep = (1 - slopeFactor) / (attackMs / 10f);
		releaseStep = (1 - slopeFactor) / (releaseMs / 10f);
		
		// Stays 1 in normalize mode, because that mode rescales afterwards with its own gain.
		float modeGain = 1;
		
		if (mode == FadeKind.FADE_IN) {
			modeGain = (float)AudioMath.dbToGain(gainDb);
		}
		
		// Full-scale sample value for the bit depth; any other depth leaves max at 0.
		int max = 0;
    	switch (samples.getBitDepth()) {
    	case 16:
    		max = 32767;
    		break;
    	case 32:
    		max = Integer.MAX_VALUE;
    		break;
    	}
    	
    	// Converts the threshold into the same sample units that peakAmplitude returns.
    	thresholdLevel = max * (float)AudioMath.dbToGain(thresholdDb);

	    // tmpSlope restarts at 1 for each channel, so every channel begins uncompressed.
	    for (int channel = 0; channel < samples.getChannelCount(); channel++) {
	    	float tmpSlope = 1;
	    	for (long i = this.selection.getStart(); i <= this.selection.getEnd(); ) {
				if (state == ProcessState.CANCELLING) {
					state = ProcessState.CANCELLED;
					return;
				}
				
				//watch for window
				TimeRange window;
				// The window starts at least 10 ms long; at 44100 Hz that is 441 samples past i.
				int j = (int)i + (int)(samples.getSampleRate() * (float)10 / 1000);
				// Within the last couple of samples of the buffer there is no room to search, so
				// one window runs to the selection end.
				if (j < samples.getSampleCount() - 2) {
					float leftDerection = Math.signum(samples.getSample(channel, j)); //quite fast and low accurate window algorithm
					// Extends the window until the sign changes, and the j-- then backs off to the
					// last sample before the crossing, so windows end near zero crossings.
					while (j < samples.getSampleCount() && Math.signum(samples.getSample(channel, j)) == leftDerection)
					j++;
					j--;
					window = new TimeRange(i, Math.min(j, this.selection.getEnd()));
				}
				else window = new TimeRange(i, this.selection.getEnd()); //the last few milliseconds: one window to the end
	    		
				if (window != null) {
					float windowPeak = peakAmplitude(samples, window, channel);
					
					//set slope in window
					float windowSlope = tmpSlope;
					
					// Above the threshold the factor drops by attackStep, but only if it stays at
					// or above slopeFactor; otherwise it rises by releaseStep, but only if it
					// stays at or below 1.
					if (windowPeak > thresholdLevel)
						if (windowSlope - attackStep >= slopeFactor)
							windowSlope -= attackStep;
					if (windowPeak <= thresholdLevel) 
						if (windowSlope + releaseStep <= 1)
							windowSlope += releaseStep;
										
					//apply slope1 to slope factor
					if (windowSlope == tmpSlope) {
							for (int wj = (int)window.getStart(); wj <= window.getEnd(); wj++) {
								if (state == ProcessState.CANCELLING) {
									state = ProcessState.CANCELLED;
									return;
								}

								float v = samples.getSample(channel, wj);
								v = v * windowSlope * modeGain;
	
								samples.setSample(channel, wj, (int)v);
							}
					}
					else { //apply slope and fading between slope1 and slope2
						// A changed factor is ramped linearly across the window from the old value
						// towards the new one, so the gain moves without a jump.
						float windowSlopeStep = (windowSlope - tmpSlope) / window.getLength();
								
							for (int wj = (int)window.getStart(); wj <= window.getEnd(); wj++) {
								if (state == ProcessState.CANCELLING) {
									state = ProcessState.CANCELLED;
									return;
								}
								
								float v = samples.getSample(channel, wj);
								v = v * tmpSlope * modeGain;
								
								samples.setSample(channel, wj, (int)v);
								
								tmpSlope += windowSlopeStep;
							}
					}
					
					// The next window starts right after this one.
					i = (int)window.getEnd() + 1;

					// Channel index times its share, plus the fraction of the selection done; with
					// ti 100 and two channels, halfway through channel 1 gives 50 + 25 = 75.
					progress[0] = (int)(ti / samples.getChannelCount() * channel + (i - this.selection.getStart()) * (ti / samples.getChannelCount()) / this.selection.getLength());
					
					// Sets the factor to the exact target, dropping any rounding left over from
					// the ramp's repeated float additions.
					tmpSlope = windowSlope;
				}
				else break;
	    	}						
	    }
    
	    // In normalize mode, the peak is taken across all channels (progress 50 to 75), then every
	    // selected sample is scaled so that peak reaches the target level (progress 75 to 100).
	    if (mode == FadeKind.FADE_OUT) {
	    	float peak = 0;
	    	
	    	//check peak
		    for (int wi = 0; wi < samples.getChannelCount(); wi++) {
		    	peak = Math.max(peak, peakAmplitude(samples, this.selection, wi));
		    	progress[0] = (int)(50 + (float)25 / samples.getChannelCount() * (wi + 1));
		    }		    
		    progress[0] = (int)(50 + 25);
	    	
	    	// The gain maps the largest peak onto max scaled by normalizeTarget, so all channels
	    	// share one gain.
	    	modeGain = (float)(max * AudioMath.dbToGain(normalizeTarget)) / peak;
		    
		    //apply
		    for (int wi = 0; wi < samples.getChannelCount(); wi++)
				for (int wj = (int)this.selection.getStart(); wj <= this.selection.getEnd(); wj++) {
					if (state == ProcessState.CANCELLING) {
						state = ProcessState.CANCELLED;
						return;
					}
					
					float v = samples.getSample(wi, wj);
					v *= modeGain;

					samples.setSample(wi, wj, (int)v);
					
					// Advances linearly from 75 towards 100 over all channels' samples.
					progress[0] = (int)(75 + (float)25 / (this.selection.getLength() * samples.getChannelCount()) * (wj - this.selection.getStart()) + (float)25 / (this.selection.getLength() * samples.getChannelCount()) * (wi + 1));
				}
	    }
	    
	    state = ProcessState.FINISHED;
	}

	/**
	 * The effect only rescales samples in place, so the selection goes into the result unchanged.
	 */
	@Override
	public final ProcessResult prepare(TimeRange selection, Map params) {
		return new ProcessResult(selection.copy(), selection.copy());
	}
	
	// largest absolute sample of one channel, range ends included
	private static float peakAmplitude(AudioBuffer buf, TimeRange r, int channel) {
		float peak = 0;
		
		for (int i = (int)r.getStart(); i <= r.getEnd(); i++) {
			peak = Math.max(peak, Math.abs(buf.getSample(channel, i)));
		}
		
		return peak;
	}

	@Override
	public final boolean isPreviewable() {
		return false;
	}

	/**
	 * Returns the live map the listeners write to, not a snapshot.
	 */
	@Override
	public final Map getSettings() {
		return outputParams;
	}

	public final String getSummary() {
		return null;
	}
	
	@Override
	public final void applySettings(Map params) {
		
	}

	public final Map getDefaults() {
		return null;
	}
	
	public CompressorEffect() {
		
	}

	private ScrollView panel;

	private SeekBarHorizontal thresholdBar;
	private SeekBarHorizontal ratioBar;
	SeekBarHorizontal gainBar;
	SeekBarHorizontal normalizeBar;
	private SeekBarHorizontal attackBar;
	private SeekBarHorizontal releaseBar;
	
	TextView thresholdValue;
	TextView ratioValue;
	TextView gainValue;
	TextView normalizeValue;
	TextView attackValue;
	TextView releaseValue;
	
	private MyRadioButton gainRadio;
	private MyRadioButton normalizeRadio;
	
	private TableRow attackRow;
	private TableRow releaseRow;
	
	/**
	 * Builds the panel from the filter_compressor layout, wires the sliders and radios to their
	 * listener classes, then applies presets. The listeners need the value fields to be assigned
	 * before any preset is set.
	 */
	public CompressorEffect(MainController host) {
		this.host = host;
		localizer = host.getResourceLoader();
    	panel = new ScrollView(MainController.getContext());
    	LinearLayout layout = (LinearLayout)MainController.inflateLayout(R.layout.filter_compressor);
    	layout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.FILL_PARENT));

	    thresholdBar = (SeekBarHorizontal)layout.findViewById(R.id.filter_compressor_sb_threshold);
		ratioBar = (SeekBarHorizontal)layout.findViewById(R.id.filter_compressor_sb_ratio);
		gainBar = (SeekBarHorizontal)layout.findViewById(R.id.filter_compressor_sb_gain);
		normalizeBar = (SeekBarHorizontal)layout.findViewById(R.id.filter_compressor_sb_normalize);
		attackBar = (SeekBarHorizontal)layout.findViewById(R.id.filter_compressor_sb_attack);
		releaseBar = (SeekBarHorizontal)layout.findViewById(R.id.filter_compressor_sb_release);
		
		thresholdValue = (TextView)layout.findViewById(R.id.filter_compressor_tv_threshold_value);
		ratioValue = (TextView)layout.findViewById(R.id.filter_compressor_tv_ratio_value);
		gainValue = (TextView)layout.findViewById(R.id.filter_compressor_tv_gain_value);
		normalizeValue = (TextView)layout.findViewById(R.id.filter_compressor_tv_normalize_value);
		attackValue = (TextView)layout.findViewById(R.id.filter_compressor_tv_attack_value);
		releaseValue = (TextView)layout.findViewById(R.id.filter_compressor_tv_release_value);
		
		gainRadio = (MyRadioButton)layout.findViewById(R.id.filter_compressor_rb_gain);
		normalizeRadio = (MyRadioButton)layout.findViewById(R.id.filter_compressor_rb_normalize);
		
		attackRow = (TableRow)layout.findViewById(R.id.filter_compressor_tr_attack);
		releaseRow = (TableRow)layout.findViewById(R.id.filter_compressor_tr_release);
		
		// The two radio listeners make gain and normalize mutually exclusive in both the controls
		// and outputParams.
		normalizeRadio.setOnClickListener(new NormalizeRadioListener(this));
		gainRadio.setOnClickListener(new GainRadioListener(this));

		thresholdBar.setMin(-60);
		thresholdBar.setMax(0);
		thresholdBar.setOnValueChangedListener(new ThresholdListener(this));
		
		// RatioListener divides by 10, so this range yields ratios from 1.0 to 10.0 in steps of
		// 0.5.
		ratioBar.setMin(10);
		ratioBar.setMax(100);
		ratioBar.setStep(5);
		ratioBar.setOnValueChangedListener(new RatioListener(this));
		
		normalizeBar.setMin(-40);
		normalizeBar.setMax(0);
		normalizeBar.setOnValueChangedListener(new NormalizeListener(this));
		
		gainBar.setMin(-12);
		gainBar.setMax(12);
		gainBar.setOnValueChangedListener(new GainListener(this));
		
		// Milliseconds, which process divides by 10 to get a count of windows.
		attackBar.setMin(50);
		attackBar.setMax(4000);
		attackBar.setStep(100);
		attackBar.setOnValueChangedListener(new AttackListener(this));
		
		releaseBar.setMin(500);
		releaseBar.setMax(10000);
		releaseBar.setStep(100);
		releaseBar.setOnValueChangedListener(new VolumeSliderListener(this));
		
		//preset
		thresholdBar.setValue(-20);
		ratioBar.setValue(20);
		normalizeBar.setValue(0);
		gainBar.setValue(0);
		
		// callOnClick runs GainRadioListener, which puts the gain bar's preset value into
		// outputParams and removes normalizeKey; it comes after gainBar.setValue so that the value
		// it reads is the preset.
		gainRadio.setCheckedState(true);
		gainRadio.callOnClick();
		
		attackBar.setValue(200);
		releaseBar.setValue(1000);
		
		panel.addView(layout);
		panel.setBackgroundResource(R.drawable.bg_greygradient);
	    
		((TextView)layout.findViewById(R.id.filter_compressor_tv_compressor_c)).setText(localizer.getItem(this, compressorLabelKey));

		((TextView)layout.findViewById(R.id.filter_compressor_tv_threshold_caption)).setText(localizer.getItem(this, thresholdCaptionKey));
		((TextView)layout.findViewById(R.id.filter_compressor_tv_ratio_caption)).setText(localizer.getItem(this, ratioCaptionKey));
		((TextView)layout.findViewById(R.id.filter_compressor_tv_attack_caption)).setText(localizer.getItem(this, attackCaptionKey));
		((TextView)layout.findViewById(R.id.filter_compressor_tv_release_caption)).setText(localizer.getItem(this, releaseCaptionKey));

		// Hint texts come from the hint section built in getTranslationMap.
		gainRadio.setHintText(localizer.getHint(this, gainRadioKey));
		normalizeRadio.setHintText(localizer.getHint(this, normalizeRadioKey));
	}
	
	@Override
	public final View getView() {
		return panel;
	}

	@Override
	public final int getProgress() {
		return progress[0];
	}

	@Override
	public final int getState() {
		return state;
	}

	/**
	 * Only sets a flag; process notices it at its next sample or window check.
	 */
	@Override
	public final void cancel() {
		state = ProcessState.CANCELLING;
	}

	/**
	 * Three sections, each mapping a key to a text: the message section feeds getName, the item
	 * section feeds the constructor's captions, and the hint section feeds the radio hints.
	 */
	@Override
	public final Map getTranslationMap() {
		if (labelCache == null) {
			Map messageTexts = new HashMap();
			messageTexts.put(titleKey, StringDecoder.ds(new byte[] {}));
			
			Map itemTexts = new HashMap();
			itemTexts.put(thresholdCaptionKey, StringDecoder.ds(new byte[] {}));
			itemTexts.put(ratioCaptionKey, StringDecoder.ds(new byte[] {}));
			itemTexts.put(attackCaptionKey, StringDecoder.ds(new byte[] {}));
			itemTexts.put(releaseCaptionKey, StringDecoder.ds(new byte[] {}));
			itemTexts.put(compressorLabelKey, StringDecoder.ds(new byte[] {}));
			
			Map hintTexts = new HashMap();
			hintTexts.put(gainRadioKey, StringDecoder.ds(new byte[] {}));
			hintTexts.put(normalizeRadioKey, StringDecoder.ds(new byte[] {}));
			
			labelCache = new HashMap();
			labelCache.put(LanguageManager.SECTION_MESSAGE_TEXT, messageTexts);
			labelCache.put(LanguageManager.SECTION_ITEM, itemTexts);
			labelCache.put(LanguageManager.SECTION_HINT_TEXT, hintTexts);
		}
		
		return labelCache;
	}

	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[] {});
	}

	@Override
	public final Exception getError() {
		return null;
	}

	public final int getCategory() {
		return 0;
	}

	@Override
	public final int getIconId() {
		return R.drawable.toolbar_icon_compressor;
	}

	

}
