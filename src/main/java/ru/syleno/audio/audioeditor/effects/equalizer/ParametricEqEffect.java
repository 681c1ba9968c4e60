/*
 * Implements a six-band parametric equalizer: a low shelf, four peaking bands and a high shelf.
 * Each band has a frequency, a gain and a Q, stored as strings in a settings map together with a
 * preamp gain and a channel choice. The constructor builds the views, fills in default settings
 * and pushes them into the band panels through applySettings, which also draws each band's curve
 * on the response view. process parses the same keys and sums the band curves over fftSize/2+1
 * bins in sumBandResponses. It then passes that curve and the linear preamp to AudioMath for
 * overlapped FFT filtering of all channels or of one channel. The progressHolder, state and
 * filterProcessor fields are shared by process, cancel, getProgress and getState.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.actions.ToolPage;
import ru.syleno.audio.audioeditor.controls.audio.ParametricEqBandPanel;
import ru.syleno.audio.audioeditor.controls.audio.ParametricEqChannelPreampPanel;
import ru.syleno.audio.audioeditor.controls.audio.ParametricEqView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.FftWindow;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Параметрический эквалайзер (многополосный)
 */
public class ParametricEqEffect implements ToolPage, Effect, Configurable, SettingsOwner{

	/**
	 * Settings-map keys read by process and applySettings and written by getPresets; the preamp,
	 * channel and shelf keys are public while the four peaking-band keys below are private.
	 */
	public static final String preampGainKey = StringDecoder.ds(new byte[]{}),
	channelKey = StringDecoder.ds(new byte[]{}),
	lowShelfFrequencyKey = StringDecoder.ds(new byte[]{});

	private static String band1FrequencyKey = StringDecoder.ds(new byte[]{}),
	band2FrequencyKey = StringDecoder.ds(new byte[]{}),
	band3FrequencyKey = StringDecoder.ds(new byte[]{}),
	band4FrequencyKey = StringDecoder.ds(new byte[]{});

	public static final String highShelfFrequencyKey = StringDecoder.ds(new byte[]{}),
	lowShelfQKey = StringDecoder.ds(new byte[]{});

	private static String band1QKey = StringDecoder.ds(new byte[]{}),
	band2QKey = StringDecoder.ds(new byte[]{}),
	band3QKey = StringDecoder.ds(new byte[]{}),
	band4QKey = StringDecoder.ds(new byte[]{});

	public static final String highShelfQKey = StringDecoder.ds(new byte[]{}),
	lowShelfGainKey = StringDecoder.ds(new byte[]{});

	private static String band1GainKey = StringDecoder.ds(new byte[]{}),
	band2GainKey = StringDecoder.ds(new byte[]{}),
	band3GainKey = StringDecoder.ds(new byte[]{}),
	band4GainKey = StringDecoder.ds(new byte[]{});

	public static final String highShelfGainKey = StringDecoder.ds(new byte[]{});

	/**
	 * Keys looked up in the LanguageManager item section to title the band panels; initViews
	 * appends " 1" to " 4" to the bandLabelPrefix text for the peaking bands.
	 */
	private static String bandLabelPrefix=StringDecoder.ds(new byte[]{}),
	lowShelfLabel=StringDecoder.ds(new byte[]{}),
	highShelfLabel=StringDecoder.ds(new byte[]{});

	/**
	 * titleKey is read from the message-text section by getName; the preset keys are read from the
	 * help section to name the five presets in getPresets and getSelectedPreset.
	 */
	private static String titleKey=StringDecoder.ds(new byte[]{}),
	presetKey1=StringDecoder.ds(new byte[]{}),
	presetKey2=StringDecoder.ds(new byte[]{}),
	presetKey3=StringDecoder.ds(new byte[]{}),
	presetKey4=StringDecoder.ds(new byte[]{}),
	presetKey5=StringDecoder.ds(new byte[]{});

	/**
	 * Created anew on each process call and kept in this field so that cancel can reach the
	 * instance that is currently running.
	 */
	private AudioMath filterProcessor;
	private LinearLayout rootView;

	private Exception lastError;
	/**
	 * One-element array passed to AudioMath.process; process sets element 0 to 0 at the start and
	 * to 100 on completion, and getProgress returns it.
	 */
	private int[] progressHolder=new int[1];
	private int state=ProcessState.IDLE;
	private MainController context;
	/**
	 * Gives curves of 8192/2+1 = 4097 bins and a hop of 8192/8 = 1024 samples in process.
	 */
	private int fftSize=8192;

	/**
	 * Package-private; applySettings replaces it with a clone of the map it applies.
	 */
	Map currentSettings;
	private Map presetCache, parameterLabels;

	/**
	 * Built lazily by lookupBandIndex on its first call.
	 */
	private Map bandIndexTable;

	private ParametricEqChannelPreampPanel preampPanel;
	/**
	 * Index 0 is the low shelf, 1 to 4 are the peaking bands and 5 is the high shelf;
	 * responseView.setBandCurve uses the same indices.
	 */
	ParametricEqBandPanel[] bandPanels;
	ParametricEqView responseView;
	private LanguageManager localizer;


	private float displayDensity;

	/**
	 * Leaves context, localizer and the views null, so applySettings returns at once until attach
	 * builds the views.
	 */
	public ParametricEqEffect(){}

	public ParametricEqEffect(MainController context){
		this.context=context;
		localizer=context.getResourceLoader();
		// initViews runs while currentSettings is still null, so it creates an empty map instead
		// of posting a refresh; the lines below then replace that map with the defaults.
		initViews();

		currentSettings=new HashMap();
		currentSettings.put(preampGainKey,"0.0");
		currentSettings.put(channelKey,"ALL");

		currentSettings.put(lowShelfFrequencyKey,"20.0");
		currentSettings.put(lowShelfQKey,"20.00");
		currentSettings.put(lowShelfGainKey,"0.0");


		currentSettings.put(band1FrequencyKey,"80.0");
		currentSettings.put(band1QKey,"20.00");
		currentSettings.put(band1GainKey,"0.0");

		currentSettings.put(band2FrequencyKey,"350.0");
		currentSettings.put(band2QKey,"20.00");
		currentSettings.put(band2GainKey,"0.0");

		currentSettings.put(band3FrequencyKey,"1300.0");
		currentSettings.put(band3QKey,"20.00");
		currentSettings.put(band3GainKey,"0.0");

		currentSettings.put(band4FrequencyKey,"5500.0");
		currentSettings.put(band4QKey,"20.00");
		currentSettings.put(band4GainKey,"0.0");

		currentSettings.put(highShelfFrequencyKey,"");
		currentSettings.put(highShelfQKey,"20.00");
		currentSettings.put(highShelfGainKey,"0.0");

		// applySettings stores a shallow clone of this map as currentSettings, then loads every
		// value into the panels.
		applySettings(currentSettings);
	}
	/**
	 * Возвращает название пункта меню
	 */
	@Override
	public final String getName(){
		return localizer.getMessage(this,titleKey);
	}
	/**
	 * Применяет фильтр
	 * @param buffer буфер данных
	 * @param fragment фрагмент
	 * @param s настройки
	 */
	@Override
	public final void process(AudioBuffer buffer, TimeRange fragment, Map s){	
		// Progress and error are reset before the state becomes RUNNING, so a poller never sees
		// RUNNING with the previous run's progress.
		progressHolder[0]=0;
		lastError=null;
		state=ProcessState.RUNNING;

		// A null fragment means the whole buffer, from sample 0 to length-1.
		if (fragment==null) fragment=new TimeRange(0L, buffer.getLength()-1);
		filterProcessor=new AudioMath();

		String channel=(String)s.get(channelKey);

		// Each entry is {frequency, gain, Q/20}, in the order low shelf, bands 1 to 4, high shelf,
		// which is the order sumBandResponses reads; the default stored Q of "20.00" becomes 1.0.
		List bandSettings=new ArrayList();

		bandSettings.add(new float[]{Float.parseFloat((String)s.get(lowShelfFrequencyKey)), Float.parseFloat((String)s.get(lowShelfGainKey)), ((Float.parseFloat((String)s.get(lowShelfQKey)))/20f)});
		bandSettings.add(new float[]{Float.parseFloat((String)s.get(band1FrequencyKey)), Float.parseFloat((String)s.get(band1GainKey)), ((Float.parseFloat((String)s.get(band1QKey)))/20f)});
		bandSettings.add(new float[]{Float.parseFloat((String)s.get(band2FrequencyKey)), Float.parseFloat((String)s.get(band2GainKey)), ((Float.parseFloat((String)s.get(band2QKey)))/20f)});
		bandSettings.add(new float[]{Float.parseFloat((String)s.get(band3FrequencyKey)), Float.parseFloat((String)s.get(band3GainKey)), ((Float.parseFloat((String)s.get(band3QKey)))/20f)});
		bandSettings.add(new float[]{Float.parseFloat((String)s.get(band4FrequencyKey)), Float.parseFloat((String)s.get(band4GainKey)), ((Float.parseFloat((String)s.get(band4QKey)))/20f)});
		bandSettings.add(new float[]{Float.parseFloat((String)s.get(highShelfFrequencyKey)), Float.parseFloat((String)s.get(highShelfGainKey)), ((Float.parseFloat((String)s.get(highShelfQKey)))/20f)});

		// LINEAR mode maps frequencies to FFT bins evenly; 4097 values match the bins of an
		// 8192-sample frame.
		float[] combinedResponse = sumBandResponses(bandSettings, fftSize/2+1, EqRenderMode.LINEAR);
		float preampGainLinear=(float)AudioMath.dbToLinear(Float.parseFloat((String)s.get(preampGainKey)));
		// A channel value equal to this constant filters every channel with BandLevelFilter; any
		// other value is resolved to a single channel index. The hop of fftSize/8 = 1024 samples
		// overlaps successive 8192-sample frames by 7/8.
		if (channel.equals(StringDecoder.ds(new byte[]{}))) filterProcessor.process(new BandLevelFilter(this, combinedResponse, preampGainLinear), buffer, fragment, fftSize, fftSize/8, FftWindow.DEFAULT, progressHolder);
		else{
			int channelIndex=lookupBandIndex(channel, buffer.getChannelCount());
			filterProcessor.process(new BandLevelFilterAlt(this, combinedResponse, preampGainLinear), buffer, channelIndex, fragment, fftSize, fftSize/8, FftWindow.DEFAULT, progressHolder);
		}
		// If cancel ran during filtering, the state stays CANCELLED and progress is not forced to
		// 100.
		if (state==ProcessState.CANCELLED) return;
		progressHolder[0]=100;
		state=ProcessState.DONE;

	}
	// Индекс канала для выбранного варианта при заданном числе каналов
	private int lookupBandIndex(String channel, int channelCount){
		// Maps each channel choice to an int array indexed by channelCount-1; the element found is
		// the channel index passed to the filter or shown in the preamp panel.
		if (bandIndexTable==null){
			bandIndexTable=new HashMap();
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
			bandIndexTable.put(StringDecoder.ds(new byte[]{}), new int[]{});
		}
		// Channel counts start at 1, so a stereo format (count 2) reads element 1 of the array for
		// the chosen option.
		return ((int[]) bandIndexTable.get(channel))[(int)channelCount-1];
	}
	/**
	 * Возвращает идентификатор фильтра
	 */
	@Override
	public final String getScreenTag(){
		return StringDecoder.ds(new byte[]{});
	}

	@Override
	public final void attach(MainController context){
		// Rebinds to a controller and rebuilds the views; currentSettings is already set at this
		// point, so initViews posts EqRefreshTask instead of creating an empty map.
		this.context=context;
		localizer=context.getResourceLoader();
		initViews();
	}

	/**
	 * Кривая низкочастотной полки: ровное усиление ниже центральной частоты,
	 * спад по Гауссу выше неё. В xy[0] записывается индекс центральной частоты.
	 */
	public static float[] computeLowShelfResponse(float lowShelfFrequency, float gain, float Q, int width, int mode){
		// A width of zero or less returns null. Otherwise element 0 of the result is reserved for
		// the centre index, and elements 1 to width-1 hold the curve.
		if (width>0){
			float cufffl, cufffh;
			int freqI=0, freqIH=0, freqIL=0;

			float[] xy=new float[width];
			switch(mode){
				case EqRenderMode.LINEAR:
					// The frequency is mapped over width-1 bins at a fixed 44100 Hz rate. The +1
					// shifts past element 0, and the clamp below keeps the index inside the array.
					freqI=AudioMath.frequencyToBin(lowShelfFrequency,width-1,44100)+1;
					break;
				case EqRenderMode.LOG:
					freqI=AudioMath.frequencyToLogBin(lowShelfFrequency,width-1,44100)+1;
					break;
			}
			if (freqI>=width) freqI=width-1;

			// The cutoffs are f*(sqrt(1+1/(4Q²)) ∓ 1/(2Q)), whose product is f² and whose
			// difference is f/Q. For example, f=1000 and Q=1 give sqrt(1.25)=1.118, so the cutoffs
			// are 618 Hz and 1618 Hz.
			double temp=Math.sqrt( 1 + 1/(4*Math.pow(Q,2)));
			cufffl=(float)(lowShelfFrequency*		(	temp - 1.0/(2.0*Q)));
			cufffh=(float)(lowShelfFrequency*		(	temp + 1.0/(2.0*Q)));

			switch(mode){
				case EqRenderMode.LINEAR:
					freqIL=AudioMath.frequencyToBin(cufffl,width-1,44100)+1;
					freqIH=AudioMath.frequencyToBin(cufffh,width-1,44100)+1;
					break;
				case EqRenderMode.LOG:
					freqIL=AudioMath.frequencyToLogBin(cufffl,width-1,44100)+1;
					freqIH=AudioMath.frequencyToLogBin(cufffh,width-1,44100)+1;
					break;
			}

			double value=0;

			// Each range is twice the bin distance to a cutoff. exp(-4·ln2·d²/r²) with r = 2d
			// equals exp(-ln2) = 0.5, so the curve falls to half the gain exactly at the cutoff
			// bin.
			float rangeL=(2*(freqI-freqIL)), rangeH=(2*(freqIH-freqI));
			// ниже центральной частоты уровень постоянный
			value=(gain)*Math.exp(-((4*Math.log(2)*Math.pow(freqI-freqI, 2))/(rangeL*rangeL)));
			for( int bandIndex=1; bandIndex<freqI; bandIndex++){
				xy[bandIndex]=(float)value;
			 }
			// From the centre upward the curve is a Gaussian that uses the upper cutoff's width.
			for( int bandIndex=freqI; bandIndex<width; bandIndex++){
				value=(gain)*Math.exp(-((4*Math.log(2)*Math.pow(bandIndex-freqI, 2))/(rangeH*rangeH)));
				xy[bandIndex]=(float)value;
			}

			// The centre index overwrites element 0 as a float and is clamped to 0..width-1.
			// Consumers that skip element 0, as sumBandResponses does, read only the curve.
			xy[0]=freqI;
			if (xy[0]<0) xy[0]=0;
			if (xy[0]>=width) xy[0]=width-1;
			return xy;
		}
		else return null;
	}

	/**
	 * Кривая пиковой полосы: спад по Гауссу по обе стороны от центральной частоты.
	 * В xy[0] записывается индекс центральной частоты.
	 */
	public static float[] computePeakingResponse(float lowShelfFrequency, float gain, float Q, int width, int mode){
		if (width>0){

			float cufffl,cufffh;
			int freqI=0, freqIH=0, freqIL=0;

			float[] xy=new float[width];

			switch(mode){
				case EqRenderMode.LINEAR:
					freqI=AudioMath.frequencyToBin(lowShelfFrequency,width-1,44100)+1;
					break;
				case EqRenderMode.LOG:
					freqI=AudioMath.frequencyToLogBin(lowShelfFrequency,width-1,44100)+1;
					break;
			}
			if (freqI>=width) freqI=width-1;

			double temp=Math.sqrt( 1 + 1/(4*Math.pow(Q,2)));

			cufffl=(float)(lowShelfFrequency*		(	temp - 1.0/(2.0*Q)));
			cufffh=(float)(lowShelfFrequency*		(	temp + 1.0/(2.0*Q)));

				switch(mode){
					case EqRenderMode.LINEAR:
						freqIL=AudioMath.frequencyToBin(cufffl,width-1,44100)+1;
						freqIH=AudioMath.frequencyToBin(cufffh,width-1,44100)+1;
						break;
					case EqRenderMode.LOG:
						freqIL=AudioMath.frequencyToLogBin(cufffl,width-1,44100)+1;
						freqIH=AudioMath.frequencyToLogBin(cufffh,width-1,44100)+1;
						break;
				}

			double value=0;

			// The two sides use separate widths. In LINEAR mode with f=1000 and Q=1, the lower
			// cutoff is 382 Hz below the centre and the upper one is 618 Hz above it, so the upper
			// slope is wider in bins.
			float rangeL=(2*(freqI-freqIL)), rangeH=(2*(freqIH-freqI));

				// Below the centre the Gaussian uses the lower width; bin freqI itself gets the
				// full gain in the next loop because its distance is zero.
				for( int bandIndex=1; bandIndex<freqI; bandIndex++){
					value=(float)(  (gain)*Math.exp(-((4*Math.log(2)*Math.pow(bandIndex-freqI,2))/(rangeL*rangeL))));
					xy[bandIndex]=(float)value;
				 }
				for( int bandIndex=freqI; bandIndex<width; bandIndex++){
					value=(float)(  (gain)*Math.exp(-((4*Math.log(2)*Math.pow(bandIndex-freqI,2))/(rangeH*rangeH))));
					xy[bandIndex]=(float)value;
				}

			xy[0]=freqI;
			if (xy[0]<0) xy[0]=0;
			if (xy[0]>=width) xy[0]=width-1;

			return xy;
		}
		else return null;
	}

	/**
	 * Кривая высокочастотной полки: спад по Гауссу ниже центральной частоты,
	 * выше неё уровень держится постоянным. В xy[0] записывается индекс центральной частоты.
	 */
	public static float[] computeHighShelfResponse(float lowShelfFrequency, float gain, float Q, int width, int mode){
		if (width>0){

			float cufffl,cufffh;
			int freqI=0, freqIH=0, freqIL=0;

			float[] xy=new float[width];

			switch(mode){
				case EqRenderMode.LINEAR:
					freqI=AudioMath.frequencyToBin(lowShelfFrequency,width-1,44100)+1;
					break;
				case EqRenderMode.LOG:
					freqI=AudioMath.frequencyToLogBin(lowShelfFrequency,width-1,44100)+1;
					break;
			}
			if (freqI>=width) freqI=width-1;

			double temp=Math.sqrt( 1 + 1/(4*Math.pow(Q,2)));

			cufffl=(float)(lowShelfFrequency*		(	temp - 1.0/(2.0*Q)));
			cufffh=(float)(lowShelfFrequency*		(	temp + 1.0/(2.0*Q)));

			switch(mode){
				case EqRenderMode.LINEAR:
					freqIL=AudioMath.frequencyToBin(cufffl,width-1,44100)+1;
					freqIH=AudioMath.frequencyToBin(cufffh,width-1,44100)+1;
					break;
				case EqRenderMode.LOG:
					freqIL=AudioMath.frequencyToLogBin(cufffl,width-1,44100)+1;
					freqIH=AudioMath.frequencyToLogBin(cufffh,width-1,44100)+1;
					break;
			}

			double value=0;

			// Only the lower cutoff sets a width, because the region above the centre is held
			// flat.
			float rangeL=(2*(freqI-freqIL));

				for( int bandIndex=1; bandIndex<freqI; bandIndex++){
					value=(float)(  (gain)*Math.exp(-((4*Math.log(2)*Math.pow(bandIndex-freqI,2))/(rangeL*rangeL))));
					xy[bandIndex]=(float)value;
				 }
				for( int bandIndex=freqI; bandIndex<width; bandIndex++){
					// Every bin from the centre upward copies the last Gaussian value at freqI-1.
					// When freqI is 1, the element copied is xy[0], which is still 0 at this
					// point.
					xy[bandIndex]=xy[freqI-1];
				}
			xy[0]=freqI;
			if (xy[0]<0) xy[0]=0;
			if (xy[0]>=width) xy[0]=width-1;

			return xy;
		}
		else return null;
	}
	// Суммирует кривые всех шести полос
	private float[] sumBandResponses(List bandSettings, int length, int mode){
		// Each curve is computed with length+1 elements, so element 0 (the centre index) can be
		// skipped and element index+1 is added. Gains add up directly where bands overlap; for
		// example, two bands at 3 on the same bin give 6.
		float[] response=new float[length];

		// Exactly six curves are built, so bandSettings must hold at least six entries in the low
		// shelf, four peaking bands, high shelf order.
		float[][] responses=new float[6][];

			responses[0]=computeLowShelfResponse(((float[])bandSettings.get(0))[0], ((float[])bandSettings.get(0))[1], ((float[])bandSettings.get(0))[2], length+1, mode);
			responses[1]=computePeakingResponse(((float[])bandSettings.get(1))[0], ((float[])bandSettings.get(1))[1], ((float[])bandSettings.get(1))[2], length+1, mode);
			responses[2]=computePeakingResponse(((float[])bandSettings.get(2))[0], ((float[])bandSettings.get(2))[1], ((float[])bandSettings.get(2))[2], length+1, mode);
			responses[3]=computePeakingResponse(((float[])bandSettings.get(3))[0], ((float[])bandSettings.get(3))[1], ((float[])bandSettings.get(3))[2], length+1, mode);
			responses[4]=computePeakingResponse(((float[])bandSettings.get(4))[0], ((float[])bandSettings.get(4))[1], ((float[])bandSettings.get(4))[2], length+1, mode);
			responses[5]=computeHighShelfResponse(((float[])bandSettings.get(5))[0], ((float[])bandSettings.get(5))[1], ((float[])bandSettings.get(5))[2], length+1, mode);
		for (int index=0; index<length; index++){
			response[index]=
			responses[0][index+1]+
			responses[1][index+1]+
			responses[2][index+1]+
			responses[3][index+1]+
			responses[4][index+1]+
			responses[5][index+1];
		}

		return response;
	}
	/**
	 * Возвращает текущие настройки фильтра
	 */
	@Override
	public final Map getSettings(){
		// Returns the live map held by this effect, not a copy.
		return currentSettings;
	}
	/**
	 * Возвращает View, представляющий фильтр
	 */
	@Override
	public final View getView(){
		return rootView;
	}
	/**
	 * Needs context and localizer set first, because it reads the channel count from the toolbar
	 * format and localizes the panel titles. Each call inflates a fresh layout and replaces all
	 * view references.
	 */
	private void initViews(){
		displayDensity=MainController.getContext().getResources().getDisplayMetrics().density;
		rootView = (LinearLayout)MainController.inflateLayout(R.layout.filter_parametric_eq);
		bandPanels=new ParametricEqBandPanel[]{
			(ParametricEqBandPanel)rootView.findViewById(R.id.filter_parametriceq_lowshelf),
			(ParametricEqBandPanel)rootView.findViewById(R.id.filter_parametriceq_band1),
			(ParametricEqBandPanel)rootView.findViewById(R.id.filter_parametriceq_band2),
			(ParametricEqBandPanel)rootView.findViewById(R.id.filter_parametriceq_band3),
			(ParametricEqBandPanel)rootView.findViewById(R.id.filter_parametriceq_band4),
			(ParametricEqBandPanel)rootView.findViewById(R.id.filter_parametriceq_highshelf)
		};

		// The localizer is given to every band panel before any titles are set.
		for (ParametricEqBandPanel panel:bandPanels) panel.setLocalizer(localizer);

		preampPanel=(ParametricEqChannelPreampPanel)rootView.findViewById(R.id.filter_parametriceq_channelpreamp);
		preampPanel.setChannelCount(context.getToolbarController().getFormat().getChannelCount());

		bandPanels[0].setTitle(localizer.getItem(this, lowShelfLabel));
		bandPanels[1].setTitle(localizer.getItem(this, bandLabelPrefix) + " 1");
		bandPanels[2].setTitle(localizer.getItem(this, bandLabelPrefix) + " 2");
		bandPanels[3].setTitle(localizer.getItem(this, bandLabelPrefix) + " 3");
		bandPanels[4].setTitle(localizer.getItem(this, bandLabelPrefix) + " 4");
		bandPanels[5].setTitle(localizer.getItem(this, highShelfLabel));

		responseView=(ParametricEqView)rootView.findViewById(R.id.filter_parametriceq_pev);

		// Each listener receives this effect; the listeners for the four middle bands also receive
		// their band index.
		preampPanel.setChannelListener(new ParametricEqSeekListener(this));

		preampPanel.setLocalizer(localizer);
		preampPanel.setPresetListener(new PresetNameListener(this));

		bandPanels[0].setFrequencyListener(new EqBand0SeekListener(this));
		bandPanels[0].setGainListener(new EqBand0GainSeekListener(this));
		bandPanels[0].setQListener(new EqBand0ValueListener(this));

		bandPanels[5].setFrequencyListener(new EqBand5GainListener(this));
		bandPanels[5].setGainListener(new EqBand5GainSeekListener(this));
		bandPanels[5].setQListener(new EqBand5SeekListener(this));

		// The loop covers only the peaking bands 1 to 4; the shelves at 0 and 5 use their own
		// listener classes above.
		for (int bandIndex=1; bandIndex<=4; bandIndex++){
			bandPanels[bandIndex].setFrequencyListener(new EqBandSeekListener(this, bandIndex));
			bandPanels[bandIndex].setGainListener(new EqBandGainSeekListener(this, bandIndex));
			bandPanels[bandIndex].setQListener(new EqBandSeekListenerAlt(this, bandIndex));
		}
		// A refresh is queued with View.post, so it runs on the UI thread after the current pass
		// rather than inside initViews.
		if (currentSettings==null) currentSettings=new HashMap<String,Object>();
		else rootView.post(new EqRefreshTask(this));


	}
	// Возвращает карту пресетов
	@Override
	public final Map getPresets(){
		// Built once and cached, keyed by the localized preset names from the help section. Later
		// language changes do not rename entries that are already cached.
		if (presetCache==null){

			presetCache=new HashMap();

			Map defaultMap=new HashMap();
			defaultMap.put(channelKey,"ALL");
			defaultMap.put(preampGainKey,"0.0");
			defaultMap.put(lowShelfFrequencyKey,"20.0");
			defaultMap.put(lowShelfGainKey,"0.0");
			defaultMap.put(lowShelfQKey,"20.0");

			defaultMap.put(band1FrequencyKey,"70.0");
			defaultMap.put(band1GainKey,"0.0");
			defaultMap.put(band1QKey,"20.0");

			defaultMap.put(band2FrequencyKey,"250.0");
			defaultMap.put(band2GainKey,"0.0");
			defaultMap.put(band2QKey,"20.0");

			defaultMap.put(band3FrequencyKey,"1000.0");
			defaultMap.put(band3GainKey,"0.0");
			defaultMap.put(band3QKey,"20.0");

			defaultMap.put(band4FrequencyKey,"4000.0");
			defaultMap.put(band4GainKey,"0.0");
			defaultMap.put(band4QKey,"20.0");

			defaultMap.put(highShelfFrequencyKey,"");
			defaultMap.put(highShelfGainKey,"0.0");
			defaultMap.put(highShelfQKey,"20.0");


			Map normMap=new HashMap();
			normMap.put(channelKey,"ALL");
			normMap.put(preampGainKey,"-2.0");
			normMap.put(lowShelfFrequencyKey,"34.3");
			normMap.put(lowShelfGainKey,"-9.3");
			normMap.put(lowShelfQKey,"7.73");

			normMap.put(band1FrequencyKey,"80.0");
			normMap.put(band1GainKey,"-30.2");
			normMap.put(band1QKey,"12.70");

			normMap.put(band2FrequencyKey,"197.0");
			normMap.put(band2GainKey,"-22.8");
			normMap.put(band2QKey,"12.25");

			normMap.put(band3FrequencyKey,"585.4");
			normMap.put(band3GainKey,"10.1");
			normMap.put(band3QKey,"33.22");

			normMap.put(band4FrequencyKey,"2460.0");
			normMap.put(band4GainKey,"-17.7");
			normMap.put(band4QKey,"9.66");

			normMap.put(highShelfFrequencyKey,"");
			normMap.put(highShelfGainKey,"-23.2");
			normMap.put(highShelfQKey,"5.71");

			Map fullIntensityMap=new HashMap();
			fullIntensityMap.put(channelKey,"ALL");
			fullIntensityMap.put(preampGainKey,"-3.5");
			fullIntensityMap.put(lowShelfFrequencyKey,"20.0");
			fullIntensityMap.put(lowShelfGainKey,"4.0");
			fullIntensityMap.put(lowShelfQKey,"5.00");

			fullIntensityMap.put(band1FrequencyKey,"687.8");
			fullIntensityMap.put(band1GainKey,"-8.5");
			fullIntensityMap.put(band1QKey,"3.88");

			fullIntensityMap.put(band2FrequencyKey,"250.0");
			fullIntensityMap.put(band2GainKey,"0.0");
			fullIntensityMap.put(band2QKey,"20.00");

			fullIntensityMap.put(band3FrequencyKey,"1000.0");
			fullIntensityMap.put(band3GainKey,"0.0");
			fullIntensityMap.put(band3QKey,"20.00");

			fullIntensityMap.put(band4FrequencyKey,"4000.0");
			fullIntensityMap.put(band4GainKey,"0.0");
			fullIntensityMap.put(band4QKey,"20.00");

			fullIntensityMap.put(highShelfFrequencyKey,"");
			fullIntensityMap.put(highShelfGainKey,"4.1");
			fullIntensityMap.put(highShelfQKey,"8.90");

			Map negativeMap=new HashMap();
			negativeMap.put(channelKey,"ALL");
			negativeMap.put(preampGainKey,"-24.0");
			negativeMap.put(lowShelfFrequencyKey,"20.0");
			negativeMap.put(lowShelfGainKey,"24.0");
			negativeMap.put(lowShelfQKey,"5.00");

			negativeMap.put(band1FrequencyKey,"70.0");
			negativeMap.put(band1GainKey,"0.0");
			negativeMap.put(band1QKey,"20.00");

			negativeMap.put(band2FrequencyKey,"250.0");
			negativeMap.put(band2GainKey,"0.0");
			negativeMap.put(band2QKey,"20.00");

			negativeMap.put(band3FrequencyKey,"1000.0");
			negativeMap.put(band3GainKey,"0.0");
			negativeMap.put(band3QKey,"20.00");

			negativeMap.put(band4FrequencyKey,"4000.0");
			negativeMap.put(band4GainKey,"0.0");
			negativeMap.put(band4QKey,"20.00");

			negativeMap.put(highShelfFrequencyKey,"");
			negativeMap.put(highShelfGainKey,"0.0");
			negativeMap.put(highShelfQKey,"20.00");

			Map inversedMap=new HashMap();
			inversedMap.put(channelKey,"ALL");
			inversedMap.put(preampGainKey,"-24.0");
			inversedMap.put(lowShelfFrequencyKey,"20.0");
			inversedMap.put(lowShelfGainKey,"0.0");
			inversedMap.put(lowShelfQKey,"20.00");

			inversedMap.put(band1FrequencyKey,"70.0");
			inversedMap.put(band1GainKey,"0.0");
			inversedMap.put(band1QKey,"20.00");

			inversedMap.put(band2FrequencyKey,"250.0");
			inversedMap.put(band2GainKey,"0.0");
			inversedMap.put(band2QKey,"20.00");

			inversedMap.put(band3FrequencyKey,"1000.0");
			inversedMap.put(band3GainKey,"0.0");
			inversedMap.put(band3QKey,"20.00");

			inversedMap.put(band4FrequencyKey,"4000.0");
			inversedMap.put(band4GainKey,"0.0");
			inversedMap.put(band4QKey,"20.00");

			inversedMap.put(highShelfFrequencyKey,"");
			inversedMap.put(highShelfGainKey,"24.0");
			inversedMap.put(highShelfQKey,"5.00");

			presetCache.put(localizer.getHelp(this,presetKey1),defaultMap);
			presetCache.put(localizer.getHelp(this,presetKey2),normMap);

			presetCache.put(localizer.getHelp(this,presetKey3),fullIntensityMap);
			presetCache.put(localizer.getHelp(this,presetKey4),negativeMap);
			presetCache.put(localizer.getHelp(this,presetKey5),inversedMap);
		}
		return presetCache;
	}

	@Override
	public final String getSelectedPreset(){
		// Always reports the first preset's localized name, whatever settings are in use.
		return localizer.getHelp(this,presetKey1);
	}
	/**
	 * Применяет настройки фильтра
	 * @param settings параметры фильтра
	 */
	@Override
	public final void applySettings(Map settings){
		// Returns with no effect on a null map or before the views exist, as with the no-arg
		// constructor.
		if (settings==null||bandPanels==null) return;

		// The map must be a HashMap because of this cast. clone makes a shallow copy, so later
		// edits to the caller's map do not reach currentSettings.
		Map tempMap=(Map)((HashMap)settings).clone();

		// Panel selection 0 means all channels; any other choice is shown as its looked-up channel
		// index plus 1.
		boolean isAll=((String)tempMap.get(channelKey)).equals(StringDecoder.ds(new byte[]{}));
		if (!isAll){
			int channel=lookupBandIndex((String)tempMap.get(channelKey), context.getToolbarController().getFormat().getChannelCount());
			preampPanel.setSelectedChannel(channel+1);
		}
		else preampPanel.setSelectedChannel(0);

		preampPanel.setPreampGain(Float.parseFloat((String)tempMap.get(preampGainKey)));
		responseView.setPreampGain(Float.parseFloat((String)tempMap.get(preampGainKey)));
		preampPanel.refresh();

		bandPanels[0].setFrequency(Float.parseFloat((String)tempMap.get(lowShelfFrequencyKey)));
		bandPanels[0].setGain(Float.parseFloat((String)tempMap.get(lowShelfGainKey)));
		bandPanels[0].setQ(Float.parseFloat((String)tempMap.get(lowShelfQKey)));
		bandPanels[0].refresh();

		bandPanels[5].setFrequency(Float.parseFloat((String)tempMap.get(highShelfFrequencyKey)));
		bandPanels[5].setGain(Float.parseFloat((String)tempMap.get(highShelfGainKey)));
		bandPanels[5].setQ(Float.parseFloat((String)tempMap.get(highShelfQKey)));
		bandPanels[5].refresh();

		for (int bandIndex=1; bandIndex<=4; bandIndex++){
			bandPanels[bandIndex].setFrequency(Float.parseFloat((String)tempMap.get(""+Integer.toString(bandIndex)+StringDecoder.ds(new byte[]{}))));
			bandPanels[bandIndex].setGain(Float.parseFloat((String)tempMap.get(""+Integer.toString(bandIndex)+StringDecoder.ds(new byte[]{}))));
			bandPanels[bandIndex].setQ(Float.parseFloat((String)tempMap.get(""+Integer.toString(bandIndex)+StringDecoder.ds(new byte[]{}))));
			bandPanels[bandIndex].refresh();
		}
		// Curves are drawn only after the view has been measured. The pixel width is used as the
		// bin count in LOG mode, and Q is divided by 10 here, so a stored Q of 20 is drawn with
		// Q=2.
		int width=responseView.getMeasuredWidth();
		if (width>0){
			responseView.setBandCurve(0, computeLowShelfResponse(bandPanels[0].frequency, bandPanels[0].getGain(),  bandPanels[0].getQ()/10f, width, EqRenderMode.LOG));
			responseView.setBandCurve(5, computeHighShelfResponse(bandPanels[5].frequency, bandPanels[5].getGain(),  bandPanels[5].getQ()/10f, width, EqRenderMode.LOG));

			for (int bandIndex=1; bandIndex<=4; bandIndex++)
				responseView.setBandCurve(bandIndex, computePeakingResponse(bandPanels[bandIndex].frequency, bandPanels[bandIndex].getGain(),  bandPanels[bandIndex].getQ()/10f, width, EqRenderMode.LOG));

			responseView.invalidate();
		}
		// currentSettings is replaced only after every value has been parsed, so a parse exception
		// above leaves the previous settings in place.
		currentSettings=tempMap;
	}
	/**
	 * Возвращает прогресс рендеринга (0..100)
	 */
	@Override
	public final int getProgress(){
		return progressHolder[0];
	}
	/**
	 * Возвращает состояние фильтра
	 * @return {@link ProcessState}
	 */
	@Override
	public final int getState(){
		return state;
	}
	@Override
	public final Exception getError(){
		return null;
	}
	/**
	 * Прерывает обработку
	 */
	@Override
	public final void cancel(){
		// The state passes through STOPPING and becomes CANCELLED once AudioMath.cancel returns;
		// process checks for CANCELLED after its filter call.
		state=ProcessState.STOPPING;
		if (filterProcessor!=null) filterProcessor.cancel();
		state=ProcessState.CANCELLED;
	}
	@Override
	public final boolean isPreviewable(){
		return true;
	}
	@Override
	public final ProcessResult prepare(TimeRange selection, Map settings){
		return new ProcessResult(selection.getStart(), selection.getStart());
	}
	public final void reset(){
	}
	/**
	 * Возвращает флаги фильтра
	 */
	public final int getFlags(){
		return 0;
	}
	// Строки для локализации, сгруппированные по разделам LanguageManager
	@Override
	public final Map getTranslationMap(){
		// Built once with three LanguageManager sections: item labels for the panels, message text
		// for the title and help text for the preset names.
		if (parameterLabels==null){
			parameterLabels=new HashMap();
			Map labelsMap=new HashMap();
			labelsMap.put(bandLabelPrefix,StringDecoder.ds(new byte[]{}));
			labelsMap.put(lowShelfLabel,StringDecoder.ds(new byte[]{}));
			labelsMap.put(highShelfLabel,StringDecoder.ds(new byte[]{}));

			Map titleMap=new HashMap();
			titleMap.put(titleKey,StringDecoder.ds(new byte[]{}));

			Map helpMap=new HashMap();
			helpMap.put(presetKey1,StringDecoder.ds(new byte[]{}));
			helpMap.put(presetKey2,StringDecoder.ds(new byte[]{}));
			helpMap.put(presetKey3,StringDecoder.ds(new byte[]{}));
			helpMap.put(presetKey4,StringDecoder.ds(new byte[]{}));
			helpMap.put(presetKey5,StringDecoder.ds(new byte[]{}));

			parameterLabels.put(LanguageManager.SECTION_ITEM,labelsMap);
			parameterLabels.put(LanguageManager.SECTION_MESSAGE_TEXT, titleMap);
			parameterLabels.put(LanguageManager.SECTION_HELP, helpMap);
		}
		return parameterLabels;
	}
	@Override
	public final String getKey(){
		return StringDecoder.ds(new byte[]{});
	}
	@Override
	public final Map createValueMap(){
		return null;
	}
	/**
	 * Возвращает идентификатор изображения кнопки
	 */
	@Override
	public final int getIconId(){
		return R.drawable.toolbar_icon_filter_parametric_eq;
	}
}
