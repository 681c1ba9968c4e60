/*
 * Implements a sweeping phaser audio effect that has its own settings screen. The constructor
 * inflates the layout, wires the sliders and radio buttons, and loads saved values into them;
 * applySettings later pushes any parameter map into the same controls. process reads a
 * string-valued parameter map, using defaults for absent keys, and hands a FilterTask and a
 * Modulator to AudioMath, which writes progress into a shared one-element array. state goes to
 * RUNNING, then to DONE, ERROR or CANCELLED, and cancel can change it while a run is under way.
 * Labels, hints and preset names are looked up through LanguageManager, using the entries that
 * getTranslationMap supplies.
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
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Acts as the effect, as its configurable view and as the owner of its saved settings at once;
 * every view or text method needs the host given to the second constructor.
 */
public class SweepingPhaserEffect
implements Effect, Configurable, SettingsOwner {
	/**
	 * Static, so getTranslationMap builds it once and every instance shares it; it holds four
	 * section maps keyed by LanguageManager section constants.
	 */
	private static Map labelCache;
	/**
	 * The public keys and values below are the keys of every parameter map this class reads or
	 * writes; process, applySettings, createValueMap and getPresets must all use these same
	 * constants.
	 */
	public final static String swGainKey = StringDecoder.ds(new byte[]{});
	public final static String lowFreqKey = StringDecoder.ds(new byte[]{});
	public final static String highFreqKey = StringDecoder.ds(new byte[]{});
	public final static String modRateKey = StringDecoder.ds(new byte[]{});
	public final static String resonanceKey = StringDecoder.ds(new byte[]{});
	public final static String phaseDifKey = StringDecoder.ds(new byte[]{});
	public final static String modTypeKey = StringDecoder.ds(new byte[]{});
	public final static String filterTypeKey = StringDecoder.ds(new byte[]{});
	public final static String modTypeSinValue = StringDecoder.ds(new byte[]{});
	public final static String modTypeTriangleValue = StringDecoder.ds(new byte[]{});
	public final static String modTypeLogarithmicValue = StringDecoder.ds(new byte[]{});
	public final static String filterTypeBandpassValue = StringDecoder.ds(new byte[]{});
	public final static String filterTypeLowpassValue = StringDecoder.ds(new byte[]{});
	/**
	 * The private keys below look up localized text through LanguageManager; each one is also a
	 * key in getTranslationMap, so every lookup has an entry there.
	 */
	private final static String nameKey = StringDecoder.ds(new byte[]{});
	private final static String swGainLabel = StringDecoder.ds(new byte[]{});
	private final static String lowFreqLabel = StringDecoder.ds(new byte[]{});
	private final static String highFreqLabel = StringDecoder.ds(new byte[]{});
	private final static String modRateLabel = StringDecoder.ds(new byte[]{});
	private final static String resonanceLabel = StringDecoder.ds(new byte[]{});
	private final static String phaseDifLabel = StringDecoder.ds(new byte[]{});
	private final static String modTypeLabel = StringDecoder.ds(new byte[]{});
	private final static String filterTypeLabel = StringDecoder.ds(new byte[]{});
	private final static String modTypeSinLabel = StringDecoder.ds(new byte[]{});
	private final static String modTypeTriangleLabel = StringDecoder.ds(new byte[]{});
	private final static String modTypeLogarithmicLabel = StringDecoder.ds(new byte[]{});
	private final static String filterTypeBandpassLabel = StringDecoder.ds(new byte[]{});
	private final static String filterTypeLowpassLabel = StringDecoder.ds(new byte[]{});
	private final static String presetOne = StringDecoder.ds(new byte[]{});
	private final static String presetTwo = StringDecoder.ds(new byte[]{});
	private final static String presetThree = StringDecoder.ds(new byte[]{});
	private final static String presetFour = StringDecoder.ds(new byte[]{});
	private final static String presetFive = StringDecoder.ds(new byte[]{});
	/**
	 * The arguments of the latest process call, kept as fields for that run.
	 */
	private Map params;
	private int state;
	private AudioBuffer source;
	private TimeRange range;
	/**
	 * Recreated on every process call; cancel forwards to whichever instance is current.
	 */
	private AudioMath processor;
	/**
	 * A one-element array, so AudioMath can write progress into it while getProgress reads index
	 * 0.
	 */
	private int [] progress = new int[1];
	private MainController host;
	LanguageManager resources;
	/**
	 * An empty map made by the constructor and returned unchanged by getSettings.
	 */
	Map extraParams;
	/**
	 * Values from the settings store; the constructor parses each one as a string, so every key
	 * must be present.
	 */
	Map savedParams;
	private ScrollView scrollView;
	private LinearLayout layout;
	TextView swGainValueView, lowFreqValueView, highFreqValueView, modRateValueView, resonanceValueView, phaseDifValueView;
	private SeekBarHorizontal swGainSeekBar;
	SeekBarHorizontal lowFreqSeekBar;
	SeekBarHorizontal highFreqSeekBar;
	private SeekBarHorizontal modRateSeekBar;
	private SeekBarHorizontal resonanceSeekBar;
	private SeekBarHorizontal phaseDifSeekBar;
	private MyRadioButton sinRadio;
	private MyRadioButton triangleRadio;
	private MyRadioButton logarithmicRadio;
	private MyRadioButton bandpassRadio;
	private MyRadioButton lowpassRadio;

	/**
	 * Leaves host, resources and every view null; any method that reads them, such as getName,
	 * getView or applySettings, fails on an instance made this way.
	 */
	public SweepingPhaserEffect () {
	}
	
	public SweepingPhaserEffect(MainController host) {
		this.host = host;
		resources = host.getResourceLoader();
		extraParams = new HashMap();
		// Fetched before any view is built, because the slider and radio setup further down reads
		// from it.
		savedParams = this.host.getSettingsStore().getValueMap(this);
		scrollView = new ScrollView(MainController.getContext());
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The inflated layout must contain every id looked up below; a missing id leaves that
		// field null, and the setup calls that follow then throw NullPointerException.
		layout = (LinearLayout)MainController.inflateLayout(R.layout.filter_sweepingphaser);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		swGainValueView = (TextView) layout.findViewById(R.id.filter_phaser_tv_swgainval);
		lowFreqValueView = (TextView) layout.findViewById(R.id.filter_phaser_tv_lowfreqval);
		highFreqValueView = (TextView) layout.findViewById(R.id.filter_phaser_tv_highfreqval);
		modRateValueView = (TextView) layout.findViewById(R.id.filter_phaser_tv_modrateval);
		resonanceValueView = (TextView) layout.findViewById(R.id.filter_phaser_tv_resonanceval);
		phaseDifValueView = (TextView) layout.findViewById(R.id.filter_phaser_tv_phasedifval);
		swGainSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.filter_phaser_sb_swgainval);
		lowFreqSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.filter_phaser_sb_lowfreqval);
		highFreqSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.filter_phaser_sb_highfreqval);
		modRateSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.filter_phaser_sb_modrateval);
		resonanceSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.filter_phaser_sb_resonanceval);
		phaseDifSeekBar = (SeekBarHorizontal) layout.findViewById(R.id.filter_phaser_sb_phasedif);
		sinRadio = (MyRadioButton) layout.findViewById(R.id.filter_phaser_rb_sin);
		triangleRadio = (MyRadioButton) layout.findViewById(R.id.filter_phaser_rb_triangle);
		logarithmicRadio = (MyRadioButton) layout.findViewById(R.id.filter_phaser_rb_logarithmic);
		bandpassRadio = (MyRadioButton) layout.findViewById(R.id.filter_phaser_rb_bandpass);
		lowpassRadio = (MyRadioButton) layout.findViewById(R.id.filter_phaser_rb_lowpass);
		
		scrollView.addView(layout);
		scrollView.setBackgroundResource(R.drawable.bg_greygradient);
		scrollView.setFillViewport(true);
		// Each slider gets a range, an initial value and a listener that holds this effect; the
		// initial values are replaced further down by the saved ones.
		swGainSeekBar.setMinValue(-300);
		swGainSeekBar.setMaxValue(300);
		swGainSeekBar.setValue(100);
		swGainSeekBar.setOnValueChangeListener(new DecimalSliderListener(this));
		lowFreqSeekBar.setMinValue(20);
		lowFreqSeekBar.setMaxValue(16000);
		lowFreqSeekBar.setValue(60);
		lowFreqSeekBar.setOnValueChangeListener(new RightDelayListener(this));
		highFreqSeekBar.setMinValue(1000);
		highFreqSeekBar.setMaxValue(22000);
		highFreqSeekBar.setValue(20000);
		highFreqSeekBar.setOnValueChangeListener(new LeftDelayListener(this));
		// The range -9..15 matches the positions that applySettings maps rates onto.
		modRateSeekBar.setMinValue(-9);
		modRateSeekBar.setMaxValue(15);
		modRateSeekBar.setValue(-4);
		modRateSeekBar.setOnValueChangeListener(new GainListener(this));
		resonanceSeekBar.setMinValue(0);
		resonanceSeekBar.setMaxValue(15);
		resonanceSeekBar.setValue(10);
		resonanceSeekBar.setOnValueChangeListener(new QListener(this));
		phaseDifSeekBar.setMinValue(0);
		phaseDifSeekBar.setMaxValue(100);
		phaseDifSeekBar.setValue(50);
		phaseDifSeekBar.setOnValueChangeListener(new PercentListener(this));
		sinRadio.setOnCheckListener(new OptionOnListener(this));
		triangleRadio.setOnCheckListener(new OptionOffListener(this));
		logarithmicRadio.setOnCheckListener(new FirstToggleListener(this));
		bandpassRadio.setOnCheckListener(new SecondToggleListener(this));
		lowpassRadio.setOnCheckListener(new ThirdToggleListener(this));

		
		// Saved values replace the defaults set above; parseInt throws NumberFormatException when
		// a value is missing or is not an integer string.
		swGainSeekBar.setValue(Integer.parseInt((String)savedParams.get(swGainKey)));
		lowFreqSeekBar.setValue(Integer.parseInt((String)savedParams.get(lowFreqKey)));
		highFreqSeekBar.setValue(Integer.parseInt((String)savedParams.get(highFreqKey)));
		resonanceSeekBar.setValue(Integer.parseInt((String)savedParams.get(resonanceKey)));
		modRateSeekBar.setValue(Integer.parseInt((String)savedParams.get(modRateKey)));
		phaseDifSeekBar.setValue(Integer.parseInt((String)savedParams.get(phaseDifKey)));
		// A missing mode key throws NullPointerException here; a value that matches no constant
		// checks no radio button.
		if(((savedParams.get(modTypeKey)).equals(modTypeSinValue))) {
			sinRadio.setCheckedState(true);
		}
		if(((savedParams.get(modTypeKey)).equals(modTypeTriangleValue))) {
			triangleRadio.setCheckedState(true);
		}
		if(((savedParams.get(modTypeKey)).equals(modTypeLogarithmicValue))) {
			logarithmicRadio.setCheckedState(true);
		}
		if(((savedParams.get(filterTypeKey)).equals(filterTypeBandpassValue))) {
			bandpassRadio.setCheckedState(true);
		}
		if(((savedParams.get(filterTypeKey)).equals(filterTypeLowpassValue))) {
			lowpassRadio.setCheckedState(true);
		}
		
		((TextView)layout.findViewById(R.id.filter_phaser_tv_swgain)).setText(resources.getItem(this, swGainLabel));
		((TextView)layout.findViewById(R.id.filter_phaser_tv_lowfreq)).setText(resources.getItem(this, lowFreqLabel));
		((TextView)layout.findViewById(R.id.filter_phaser_tv_highfreq)).setText(resources.getItem(this, highFreqLabel));
		((TextView)layout.findViewById(R.id.filter_phaser_tv_modrate)).setText(resources.getItem(this, modRateLabel));
		((TextView)layout.findViewById(R.id.filter_phaser_tv_resonance)).setText(resources.getItem(this, resonanceLabel));
		((TextView)layout.findViewById(R.id.filter_phaser_tv_phasedif)).setText(resources.getItem(this, phaseDifLabel));
		((TextView)layout.findViewById(R.id.filter_phaser_tv_modtype)).setText(resources.getItem(this, modTypeLabel));
		((TextView)layout.findViewById(R.id.filter_sweepingphaser_tv_filtertype)).setText(resources.getItem(this, filterTypeLabel));
		
		// Radio labels come from the hint section, while the captions above come from the item
		// section.
		sinRadio.setLabel(resources.getHint(this, modTypeSinLabel));
		triangleRadio.setLabel(resources.getHint(this, modTypeTriangleLabel));
		logarithmicRadio.setLabel(resources.getHint(this, modTypeLogarithmicLabel));
		bandpassRadio.setLabel(resources.getHint(this, filterTypeBandpassLabel));
		lowpassRadio.setLabel(resources.getHint(this, filterTypeLowpassLabel));
	}
	
	@Override
	public final String getName() {
		return resources.getMessage(this, nameKey);
	}
	
	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}
	
	/**
	 * Holds nothing that needs freeing, so it returns at once.
	 */
	public final void release() {
		return;
	}
	
	@Override
	public final void process(AudioBuffer source, TimeRange range, Map params) {
		this.source = source;
		this.range = range;
		this.params = params;
		// Set before any work starts, so getState reports RUNNING for the whole call.
		state = ProcessState.RUNNING;	
		processor = new AudioMath();		
		
		// Each parameter falls back to its default only when its key is absent; a value that is
		// present but cannot be parsed throws NumberFormatException out of process and leaves
		// state at RUNNING.
		int lowFreq = params.containsKey(lowFreqKey) ? 
				Integer.parseInt((String)params.get(lowFreqKey)) : 20;
		
		// Half the sample rate, e.g. 44100 gives 22050; used as the upper frequency when
		// highFreqKey is absent.
		int maxFreq = source.getSampleRate() / 2;
		
		int highFreq = params.containsKey(highFreqKey) ?
				Integer.parseInt((String)params.get(highFreqKey)) : maxFreq;
				
		float modRate = params.containsKey(modRateKey) ?
						Float.parseFloat((String)params.get(modRateKey)) : 0.5f;
				
		// Later matches overwrite earlier ones; a value that matches no constant keeps SINE.
		int modType = OutputMode.SINE;
		if(params.containsKey(modTypeKey)) {
			String modRateStr = (String)params.get(modTypeKey);
			if(modRateStr.equals(modTypeSinValue)) modType = OutputMode.SINE;
			if(modRateStr.equals(modTypeTriangleValue)) modType = OutputMode.TRIANGLE;
			if(modRateStr.equals(modTypeLogarithmicValue)) modType = OutputMode.LOGARITHMIC;
		}
		
		float phaseDif = params.containsKey(phaseDifKey) ?
				Float.parseFloat((String)params.get(phaseDifKey)) : 0.0f;
				
		int resonance = params.containsKey(resonanceKey) ?
				Integer.parseInt((String)params.get(resonanceKey)) : 5;
				
		float swGain = params.containsKey(swGainKey) ?
						Float.parseFloat((String)params.get(swGainKey)) : 10f;
						
		// A filter type that matches neither constant keeps BANDPASS.
		int filterType = ChannelMode.BANDPASS;
		if(params.containsKey(filterTypeKey)) {
			String filterTypeStr = (String)params.get(filterTypeKey);
			if(filterTypeStr.equals(filterTypeBandpassValue)) {
				filterType = ChannelMode.BANDPASS;
			}
			else if(filterTypeStr.equals(filterTypeLowpassValue)) {
				filterType = ChannelMode.LOWPASS;
			}
		}
		
		Modulator mod;
		// windowSize and windowSize / 8 (1024 and 128) both go to AudioMath, so changing
		// windowSize changes both values.
		int windowSize = 1024;
						
		// Built fresh for each run from the source's sample rate and channel count.
		mod = new Modulator(source.getSampleRate(), source.getChannelCount(), 512);
		
		// Progress is written into the shared array during this call; the checks after it read the
		// outcome once it returns.
		processor.process(new FilterTask(this, mod, lowFreq, highFreq,
				swGain, modRate, resonance, modType, filterType),
				source, range, windowSize, windowSize / 8, FftWindow.DEFAULT,
				progress);
				
		// An AudioMath error is checked before cancellation, so ERROR wins when both apply.
		if (processor.getState() == ProcessState.ERROR) {
			state = ProcessState.ERROR;
			return;
		}
		// cancel may have set CANCELLED while the processor ran; returning here keeps that state
		// instead of overwriting it with DONE.
		if (state == ProcessState.CANCELLED) {
			return;
		}
		
		state = ProcessState.DONE;
		return;
	}
	
	@Override
	public final String getKey() {
		return StringDecoder.ds(new byte[]{});
	}
	
	@Override
	public final Map createValueMap() {
		// Defaults are stored as strings, because every reader casts the values to String before
		// parsing them.
		HashMap<String, String> ret = new HashMap();
		ret.put(swGainKey, "-50");
		ret.put(lowFreqKey, "20");
		ret.put(highFreqKey, "5000");
		ret.put(resonanceKey, "10");
		ret.put(modRateKey, "-8");
		ret.put(phaseDifKey, "0");
		ret.put(modTypeKey, modTypeSinValue);
		ret.put(filterTypeKey, filterTypeBandpassValue);
		return ret;
	}
	
	@Override
	public final ProcessResult prepare(TimeRange range, Map params) {
		// the filter needs 8192 extra samples on each side of the range
		TimeRange trIn = new TimeRange(range.getStart() - 8192L, 
									   range.getEnd() + 8192L);
		// Both results are separate copies of the widened range, so they share no object; e.g.
		// 10000..20000 becomes 1808..28192. No lower bound is applied, so a start below 8192
		// yields a negative start.
		return new ProcessResult(trIn.copy(), 
								trIn.copy());
	}
	
	@Override
	public final Map getSettings() {
		// Always the empty map made by the constructor.
		return extraParams;
	}
	
	@Override
	public final View getView() {
		return scrollView;
	}
	
	@Override
	public final int getIconId() {
		return R.drawable.toolbar_icon_filter_phaser;
	}
	
	@Override
	public final Map getPresets() {
		// Each preset is keyed by its localized help text, so two presets with equal text would
		// end up as a single entry; HashMap keeps no insertion order.
		HashMap<String, Map<String, String>> ret = new HashMap();
		HashMap<String, String> map;
		
		map = new HashMap();
		// Values are strings, some of them decimal; applySettings turns them into slider
		// positions, e.g. gain "24" becomes 240.
		map.put(SweepingPhaserEffect.swGainKey, "24");
		map.put(SweepingPhaserEffect.lowFreqKey, "20");
		map.put(SweepingPhaserEffect.highFreqKey, "6000");
		map.put(SweepingPhaserEffect.modRateKey, "0.1");
		map.put(SweepingPhaserEffect.resonanceKey, "6");
		map.put(SweepingPhaserEffect.phaseDifKey, "8");
		map.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeLogarithmicValue);
		map.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeBandpassValue);
		ret.put(resources.getHelp(this, presetFour), map);
		
		map = new HashMap();
		map.put(SweepingPhaserEffect.swGainKey, "17.1");
		map.put(SweepingPhaserEffect.lowFreqKey, "20");
		map.put(SweepingPhaserEffect.highFreqKey, "1000");
		map.put(SweepingPhaserEffect.modRateKey, "14.0");
		map.put(SweepingPhaserEffect.resonanceKey, "9");
		map.put(SweepingPhaserEffect.phaseDifKey, "5");
		map.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeSinValue);
		map.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeBandpassValue);
		ret.put(resources.getHelp(this, presetThree), map);
		
		
		map = new HashMap();
		map.put(SweepingPhaserEffect.swGainKey, "10.0");
		map.put(SweepingPhaserEffect.lowFreqKey, "60");
		map.put(SweepingPhaserEffect.highFreqKey, "1500");
		map.put(SweepingPhaserEffect.modRateKey, "1.0");
		map.put(SweepingPhaserEffect.resonanceKey, "10");
		map.put(SweepingPhaserEffect.phaseDifKey, "8");
		map.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeSinValue);
		map.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeBandpassValue);
		
		ret.put(resources.getHelp(this, presetOne), map);
		
		map = new HashMap();
		map.put(SweepingPhaserEffect.swGainKey, "12.0");
		map.put(SweepingPhaserEffect.lowFreqKey, "20");
		map.put(SweepingPhaserEffect.highFreqKey, "800");
		map.put(SweepingPhaserEffect.modRateKey, "0.5");
		map.put(SweepingPhaserEffect.resonanceKey, "2");
		map.put(SweepingPhaserEffect.phaseDifKey, "8");
		map.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeLogarithmicValue);
		map.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeBandpassValue);
		
		ret.put(resources.getHelp(this, presetTwo), map);
		
		map = new HashMap();
		map.put(SweepingPhaserEffect.swGainKey, "12.0");
		map.put(SweepingPhaserEffect.lowFreqKey, "800");
		map.put(SweepingPhaserEffect.highFreqKey, "20000");
		map.put(SweepingPhaserEffect.modRateKey, "0.5");
		map.put(SweepingPhaserEffect.resonanceKey, "2");
		map.put(SweepingPhaserEffect.phaseDifKey, "8");
		map.put(SweepingPhaserEffect.modTypeKey, SweepingPhaserEffect.modTypeLogarithmicValue);
		map.put(SweepingPhaserEffect.filterTypeKey, SweepingPhaserEffect.filterTypeBandpassValue);
		
		ret.put(resources.getHelp(this, presetFive), map);
		return ret;
	}
	
	@Override
	public final String getSelectedPreset() {
		// Returns the same localized text that getPresets uses as the key of the presetTwo entry,
		// so it selects that preset, the one with highFreq 800.
		return resources.getHelp(this, presetTwo);
	}
	
	@Override
	public final void applySettings(Map params) {
		float floatValue;
		if (params.containsKey(swGainKey)) {
			Object obj = params.get(swGainKey);
			String floatValueObj = (String) obj;
			floatValue = Float.parseFloat(floatValueObj);
		    // The slider holds gain times ten, rounded: "17.1" gives 171 and "24" gives 240.
		    int roundData = Math.round(floatValue * 10.0f);
			swGainSeekBar.setValue(roundData);
		    }
		    // Each block below touches its control only when its key is present, so a partial map
		    // changes only those controls.
		    int dataCurrent;
		    Object objCurrent;
		    String objStringCurrent;
			if (params.containsKey(lowFreqKey)) {
			objCurrent = params.get(lowFreqKey);
		    objStringCurrent = (String) objCurrent;
			dataCurrent = Integer.parseInt(objStringCurrent);
			lowFreqSeekBar.setValue(dataCurrent);
		    }
			if (params.containsKey(highFreqKey)) {
			objCurrent = params.get(highFreqKey);
		    objStringCurrent = (String) objCurrent;
			dataCurrent = Integer.parseInt(objStringCurrent);
			highFreqSeekBar.setValue(dataCurrent);
		    }
			if (params.containsKey(resonanceKey)) {
		    String objLimit = (String)
		    params.get(resonanceKey);
			int arrayNode = Integer.parseInt(objLimit);
			resonanceSeekBar.setValue(arrayNode);
		    }
			if (params.containsKey(phaseDifKey)) {
			int arrayNode = Integer.parseInt(
						(String) params.get(phaseDifKey));
			phaseDifSeekBar.setValue(arrayNode);
		    }
			if (params.containsKey(modTypeKey)) {
				
				// A value that matches none of the three leaves every mode button as it was.
				if (((String) params.get(modTypeKey)).equals(modTypeSinValue)) {
					sinRadio.setCheckedState(true);
				} else if (((String) params.get(modTypeKey)).equals(modTypeTriangleValue)) {
					triangleRadio.setCheckedState(true);
				}
				else if (((String) params.get(modTypeKey)).equals(modTypeLogarithmicValue)) {
					logarithmicRadio.setCheckedState(true);
				}
			
		}
		// An unmatched filter type leaves both filter buttons unchanged.
		if(params.containsKey(filterTypeKey)) {
			
			if (((String) params.get(filterTypeKey)).equals(filterTypeBandpassValue)) {
				bandpassRadio.setCheckedState(true);
			} else if (((String) params.get(filterTypeKey)).equals(filterTypeLowpassValue)) {
				lowpassRadio.setCheckedState(true);
			}
		
	}
	
		// slider positions -9..-1 stand for rates 0.01..0.9, 1..15 for whole rates
		if (params.containsKey(modRateKey)) {
			// The exact float 0.01 goes to -9; values from 0.1 to 0.9 map to round(-9 + v*10), so
			// 0.5 gives -4; values from 1 to 15 are truncated, so 14.0 gives 14; any other value
			// leaves the slider as it is. This block runs last, so its early returns skip no other
			// setting.
			floatValue = Float.parseFloat(
						(String) params.get(modRateKey));
			if (floatValue == 0.01f) {
				modRateSeekBar.setValue(-9);
				return;
			} else if (floatValue >= 0.1f && floatValue <= 0.9f) {
				int data = Math.round(-9 + floatValue * 10);
				modRateSeekBar.setValue(data);
				return;
			} else if (floatValue >= 1.0f && floatValue <= 15.0f) {
				modRateSeekBar.setValue((int) floatValue);
				return;
			}
		}
	}
	
	@Override
	public final boolean isPreviewable() {
		return false;
	}
	
	@Override
	public final int getProgress() {
		// Reads the slot that AudioMath writes during process.
		return progress[0];
	}
	
	@Override
	public final int getState() {
		return state;
	}
	
	@Override
	public final void cancel() {
		// Copies the field once, so the null check and the call use the same instance; before the
		// first process call the field is null and only state changes.
		AudioMath processor = this.processor;
		if (processor != null) {
			processor.cancel();
		}
		// Set even when no run is in progress; process checks it after AudioMath returns.
		state = ProcessState.CANCELLED;
		return;
		
	}
	
	@Override
	public final Map getTranslationMap() {
		// Built only on the first call; later calls from any instance return the same map.
		if (labelCache == null) {
			HashMap<String, String> strings = new HashMap();
			strings.put(nameKey, 
					StringDecoder.ds(new byte[]{}));
			
			HashMap<String, String> subItems = new HashMap();
			subItems.put(swGainLabel, 
					StringDecoder.ds(new byte[]{}));
			subItems.put(lowFreqLabel, 
					StringDecoder.ds(new byte[]{}));
			subItems.put(highFreqLabel, 
					StringDecoder.ds(new byte[]{}));
			subItems.put(modRateLabel, 
					StringDecoder.ds(new byte[]{}));
			subItems.put(resonanceLabel, 
					StringDecoder.ds(new byte[]{}));
			subItems.put(phaseDifLabel, 
					StringDecoder.ds(new byte[]{}));
			subItems.put(modTypeLabel, 
					StringDecoder.ds(new byte[]{}));
			subItems.put(filterTypeLabel, 
					StringDecoder.ds(new byte[]{}));
			
			HashMap<String, String> hints = new HashMap();
			hints.put(modTypeSinLabel, 
					StringDecoder.ds(new byte[]{}));
			hints.put(modTypeTriangleLabel, 
					StringDecoder.ds(new byte[]{}));
			hints.put(modTypeLogarithmicLabel, 
					StringDecoder.ds(new byte[]{}));
			hints.put(filterTypeBandpassLabel, 
					StringDecoder.ds(new byte[]{}));
			hints.put(filterTypeLowpassLabel, 
					StringDecoder.ds(new byte[]{}));
			
			HashMap<String, String> help = new HashMap();
			help.put(presetOne, 
					StringDecoder.ds(new byte[]{}));
			help.put(presetTwo, 
					StringDecoder.ds(new byte[]{}));
			help.put(presetThree, 
					StringDecoder.ds(new byte[]{}));
			help.put(presetFour, 
					StringDecoder.ds(new byte[]{}));
			help.put(presetFive, 
					StringDecoder.ds(new byte[]{}));
			labelCache = new HashMap();
			// getName, the captions, the radio labels and the preset names read these sections
			// through getMessage, getItem, getHint and getHelp respectively.
			labelCache.put(LanguageManager.SECTION_MESSAGE_TEXT, strings);
			labelCache.put(LanguageManager.SECTION_ITEM, subItems);
			labelCache.put(LanguageManager.SECTION_HINT_TEXT, hints);
			labelCache.put(LanguageManager.SECTION_HELP, help);
		}
		return labelCache;
	}
	
	public final int getFlags() {
		return 0;
	}
	
	@Override
	public final Exception getError() {
		// Always null, even after process ends in ERROR.
		return null;
	}
}
