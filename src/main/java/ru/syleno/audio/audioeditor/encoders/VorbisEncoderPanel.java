/*
 * Provides the settings panel and the streaming driver for Ogg Vorbis output. Four radio buttons
 * choose between quality-based VBR, managed VBR, ABR and CBR. updateOptionsView rebuilds the
 * slider area for the checked mode, saving the choice to the host's SettingsStore and to
 * currentOptions, which getParams hands out. Encoding runs as setParams (opens and truncates the
 * file, starts the encoder, writes its first packets), then repeated setListener calls with audio
 * buffers, then refresh, which releases the encoder and closes the file; the synchronized state
 * field gates each step and is what getType reports.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.SettingsStore;
import ru.syleno.audio.audioeditor.util.StringDecoder;
import ru.syleno.wrappers.vorbis.VorbisEncoder;

public class VorbisEncoderPanel extends PanelBase implements Configurable {
	
	/**
	 * modeKey names the entry holding the bitrate mode; the mode constants are the values it is
	 * compared against with equals in the constructor, applyParams, setParams, updateOptionsView
	 * and reset.
	 */
	public static final String
		modeKey = StringDecoder.ds(new byte[]{}),
		modeVbrQuality = StringDecoder.ds(new byte[]{});
	private static String
		modeVbrManaged = StringDecoder.ds(new byte[]{}),
		modeAbr = StringDecoder.ds(new byte[]{}),
		modeCbr = StringDecoder.ds(new byte[]{});
	/**
	 * qualityKey holds the VBR quality; the three slider keys hold bitrates in kbit/s as decimal
	 * strings. In setParams, sliderThreeKey supplies the minimum (or the single rate for ABR and
	 * CBR), sliderOneKey the average and sliderTwoKey the maximum; "-1" marks the third as
	 * switched off.
	 */
	public static final String
		qualityKey = StringDecoder.ds(new byte[]{}),
		sliderTwoKey = StringDecoder.ds(new byte[]{}),
		sliderThreeKey = StringDecoder.ds(new byte[]{}),
		sliderOneKey = StringDecoder.ds(new byte[]{});
	
    /**
     * Label keys for getTranslationMap; each is read back through the LanguageManager getter
     * (getItem, getHint or getDescription) that matches the section it is filed under there.
     */
    private static final String labelBitrateType=StringDecoder.ds(new byte[]{}),
	labelVbrQualityCaption=StringDecoder.ds(new byte[]{}),
	labelOptionsCaption=StringDecoder.ds(new byte[]{}),
	labelVbrQualityHint=StringDecoder.ds(new byte[]{}),
	labelVbrManagedHint=StringDecoder.ds(new byte[]{}),
	labelSliderTwoCaption=StringDecoder.ds(new byte[]{}),
	labelAbrHint=StringDecoder.ds(new byte[]{}),
	labelCbrHint=StringDecoder.ds(new byte[]{}),
	labelVbrQualityName=StringDecoder.ds(new byte[]{}),
	labelVbrManagedCaption=StringDecoder.ds(new byte[]{}),
	labelCbrCaption=StringDecoder.ds(new byte[]{}),
	labelCbrName=StringDecoder.ds(new byte[]{}),
	labelSliderThreeCaption=StringDecoder.ds(new byte[]{});
    /**
     * Maps a preset name to an option map in the form applyParams accepts, with quality written on
     * its 0 to 10 decimal scale.
     */
    private Map presets;
    /**
     * Every preset selects quality VBR; applyParams turns a value such as "6.0" into the stored
     * tenths string "60".
     */
    private void initPresets(){
    	presets=new HashMap();
    	Map preset1=new HashMap();
		preset1.put(modeKey, modeVbrQuality);
		preset1.put(qualityKey, "0.0");
		presets.put("Voice", preset1);
    	Map preset2=new HashMap();
		preset2.put(modeKey, modeVbrQuality);
		preset2.put(qualityKey, "2.7");
		presets.put("", preset2);
    	Map preset3=new HashMap();
		preset3.put(modeKey, modeVbrQuality);
		preset3.put(qualityKey, "4.0");
		presets.put("Middle", preset3);
    	Map preset4=new HashMap();
		preset4.put(modeKey, modeVbrQuality);
		preset4.put(qualityKey, "6.0");
		presets.put("High", preset4);
    	Map preset5=new HashMap();
		preset5.put(modeKey, modeVbrQuality);
		preset5.put(qualityKey, "10.0");
		presets.put("Highest", preset5);
    }
	
	/**
	 * Loads an option map into the radio buttons and the settings store, then lets
	 * updateOptionsView refresh the sliders and currentOptions. It does nothing when no view was
	 * built or the map is null, and an unrecognised mode leaves everything unchanged. Each branch
	 * copies only the keys its mode uses.
	 */
	@Override
	public final void applyParams(Map options){
		if(layout==null||options==null)
			return;
		SettingsStore settingsStore=host.getSettingsStore();
		String mode=((String)(options.get(modeKey)));
		if(mode.equals(modeVbrQuality)){
			vbrQualityButton.setCheckedState(true);
			vbrManagedButton.setCheckedState(false);
			abrButton.setCheckedState(false);
			cbrButton.setCheckedState(false);
			// quality is stored as tenths in the settings
			int value=(int)(Float.parseFloat((String)(options.get(qualityKey)))*10);
			settingsStore.setValue(this,modeKey, modeVbrQuality);
			settingsStore.setValue(this,qualityKey, Integer.toString(value));
			updateOptionsView();
		}
		else if(mode.equals(modeVbrManaged)){
			vbrQualityButton.setCheckedState(false);
			vbrManagedButton.setCheckedState(true);
			abrButton.setCheckedState(false);
			cbrButton.setCheckedState(false);
			settingsStore.setValue(this,modeKey, modeVbrManaged);
			// Values are copied as they are, so they must be integer strings: updateOptionsView
			// parses them with Integer.parseInt.
			settingsStore.setValue(this,sliderOneKey, options.get(sliderOneKey));
			settingsStore.setValue(this,sliderThreeKey, options.get(sliderThreeKey));
			settingsStore.setValue(this,sliderTwoKey, options.get(sliderTwoKey));
			updateOptionsView();
		}
		else if(mode.equals(modeAbr)){
			vbrQualityButton.setCheckedState(false);
			vbrManagedButton.setCheckedState(false);
			abrButton.setCheckedState(true);
			cbrButton.setCheckedState(false);
			// ABR, like CBR below, uses only sliderThreeKey, which setParams reads as the single
			// target rate.
			settingsStore.setValue(this,modeKey, modeAbr);
			settingsStore.setValue(this,sliderThreeKey, options.get(sliderThreeKey));
			updateOptionsView();
		}
		else if(mode.equals(modeCbr)){
			vbrQualityButton.setCheckedState(false);
			vbrManagedButton.setCheckedState(false);
			abrButton.setCheckedState(false);
			cbrButton.setCheckedState(true);
			settingsStore.setValue(this,modeKey, modeCbr);
			settingsStore.setValue(this,sliderThreeKey, options.get(sliderThreeKey));
			updateOptionsView();
		}
	}
	
	/**
	 * Builds no view, so layout stays null and applyParams returns at once.
	 */
	public VorbisEncoderPanel(){
		initPresets();
	}
	
	/**
	 * Static and built lazily, so every instance shares one translation map.
	 */
	private static Map optionLabels;
	private Map options;
	/**
	 * state starts IDLE, becomes ACTIVE after a successful setParams, returns to IDLE in refresh
	 * and is set to ERROR on any I/O failure.
	 */
	private int sampleRate,bitsPerSample,channels,state=EncoderState.IDLE;
	private VorbisEncoder encoder;
	private RandomAccessFile outputFile;
	private MainController host;
	private ScrollView scrollView;
	private RelativeLayout layout;
	/**
	 * Rebuilt from scratch on each updateOptionsView call and returned as is by getParams.
	 */
	Map currentOptions;
	MyRadioButton 
	    vbrQualityButton,
	    vbrManagedButton,
	    abrButton,
	    cbrButton;
	private TextView optionsLabel;
	private TextView sliderOneCaption;
	private SeekBarHorizontal sliderOne;
	TextView sliderOneValue;
	private TextView sliderTwoCaption;
	private SeekBarHorizontal sliderTwo;
	TextView sliderTwoValue;
	private MyCheckBox sliderThreeCheckBox;
	SeekBarHorizontal sliderThree;
	TextView sliderThreeValue;
	
	/**
	 * Builds the full panel: inflates the layout into a scroll view, looks up every control,
	 * attaches the mode listeners, checks the radio button for the stored mode and sets translated
	 * labels.
	 */
	public VorbisEncoderPanel(MainController controller){
		host=controller;
		initPresets();
		SettingsStore settingsStore=host.getSettingsStore();
		LanguageManager languageManager=host.getResourceLoader();
		currentOptions = new HashMap();
		scrollView = new ScrollView(MainController.getContext());
		layout=(RelativeLayout)MainController.inflateLayout(R.layout.encoder_vorbis);
		scrollView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vbrQualityButton = (MyRadioButton) layout.findViewById(R.id.encoder_vorbis_rb_vbrq);
    	vbrManagedButton = (MyRadioButton) layout.findViewById(R.id.encoder_vorbis_rb_vbrm);
    	abrButton = (MyRadioButton) layout.findViewById(R.id.encoder_vorbis_rb_abr);
    	cbrButton = (MyRadioButton) layout.findViewById(R.id.encoder_vorbis_rb_cbr);
    	optionsLabel = (TextView) layout.findViewById(R.id.encoder_vorbis_tv_options);
    	sliderOneCaption = (TextView) layout.findViewById(R.id.encoder_vorbis_tv_opt1_c);
    	sliderOne = (SeekBarHorizontal) layout.findViewById(R.id.encoder_vorbis_sb_opt1);
    	sliderOneValue = (TextView) layout.findViewById(R.id.encoder_vorbis_tv_opt1_v);
    	sliderTwoCaption = (TextView) layout.findViewById(R.id.encoder_vorbis_tv_opt2_c);
    	sliderTwo = (SeekBarHorizontal) layout.findViewById(R.id.encoder_vorbis_sb_opt2);
    	sliderTwoValue = (TextView) layout.findViewById(R.id.encoder_vorbis_tv_opt2_v);
    	sliderThreeCheckBox = (MyCheckBox) layout.findViewById(R.id.encoder_vorbis_cb_opt3_c);
    	sliderThree = (SeekBarHorizontal) layout.findViewById(R.id.encoder_vorbis_sb_opt3);
    	sliderThreeValue = (TextView) layout.findViewById(R.id.encoder_vorbis_tv_opt3_v);
    	vbrQualityButton.setOnCheckListener(new ExclusiveCheckListenerE(this));
    	vbrManagedButton.setOnCheckListener(new ExclusiveCheckListenerD(this));
    	abrButton.setOnCheckListener(new ExclusiveCheckListenerC(this));
    	cbrButton.setOnCheckListener(new ExclusiveCheckListenerF(this));
		String settingsType=settingsStore.getStringValue(this,VorbisEncoderPanel.modeKey);
		// A missing mode, and any value besides the three non-quality modes, checks the quality
		// VBR button.
		if(settingsType!=null&&!settingsType.equals(VorbisEncoderPanel.modeVbrQuality)){
			if(settingsType.equals(VorbisEncoderPanel.modeVbrManaged)){
				vbrManagedButton.setCheckedState(true);
			}
			else if(settingsType.equals(VorbisEncoderPanel.modeAbr)){
				abrButton.setCheckedState(true);
			}
			else if(settingsType.equals(VorbisEncoderPanel.modeCbr)){
				cbrButton.setCheckedState(true);
			}
		}
		else{
			vbrQualityButton.setCheckedState(true);
		}
        ((TextView) layout.findViewById(R.id.encoder_vorbis_tv_bitratetype)).setText(languageManager.getItem(this,VorbisEncoderPanel.labelBitrateType));
        vbrQualityButton.setLabel(languageManager.getHint(this,VorbisEncoderPanel.labelVbrQualityName));
        vbrManagedButton.setLabel(languageManager.getHint(this,VorbisEncoderPanel.labelVbrManagedCaption));
        abrButton.setLabel(languageManager.getHint(this,VorbisEncoderPanel.labelCbrCaption));
        cbrButton.setLabel(languageManager.getHint(this,VorbisEncoderPanel.labelCbrName));
	}
	
	/**
	 * Starts one encoding session under the panel's lock. A null option map falls back to quality
	 * VBR; on success the encoder's first byte arrays are already in the file and state is ACTIVE,
	 * while any I/O error leaves state ERROR so setListener ignores later buffers.
	 */
	@Override
	public final void setParams(String fileName,int sampleRate, int bitsPerSample,
			int channels, Map options) {
		synchronized(this){
			this.bitsPerSample=bitsPerSample;
			this.sampleRate=sampleRate;
			this.channels=channels;
			this.options=options;
			this.encoder=new VorbisEncoder();
			if(this.options==null){
				this.options=new HashMap();
				this.options.put(modeKey, modeVbrQuality);
				this.options.put(qualityKey, "4.0");
			}
			try{
				// Mode "rw" creates the file if needed, and setLength(0) drops any earlier
				// contents before the new stream is written.
				outputFile=new RandomAccessFile(fileName,"rw");
				outputFile.setLength(0);
				List data;
				if(this.options.get(modeKey).equals(modeVbrQuality)){
					float quality=5;
					if(this.options.containsKey(qualityKey)){
						// Stored quality is in tenths, so "40" becomes 4.0; without the key the
						// quality stays 5.
						quality=Float.parseFloat((String)(this.options.get(qualityKey)))/10;
					}
					data = encoder.startVbrMode(fileName,this.channels,this.sampleRate, quality);
				}
				else{
					// bitrates are given in kbit/s, -1 means unset
					long bitRateMin=-1,bitRateAverage=-1,bitRateMax=-1;
					// Positive values are scaled to bit/s, e.g. "128" becomes 128000; zero and -1
					// pass through unchanged so the encoder still sees them as unset.
					if(this.options.containsKey(sliderThreeKey)){
						bitRateMin=Integer.parseInt((String)(this.options.get(sliderThreeKey)));
						if(bitRateMin>0)
							bitRateMin*=1000;
					}
					if(this.options.containsKey(sliderOneKey)){
						bitRateAverage=Integer.parseInt((String)(this.options.get(sliderOneKey)));
						if(bitRateAverage>0)
							bitRateAverage*=1000;
					}
					if(this.options.containsKey(sliderTwoKey)){
						bitRateMax=Integer.parseInt((String)(this.options.get(sliderTwoKey)));
						if(bitRateMax>0)
							bitRateMax*=1000;
					}
					// ABR moves the single rate into the average and clears both limits; CBR pins
					// all three to it, so "192" gives 192000 for min, average and max.
					if(this.options.get(modeKey).equals(modeAbr)){
						bitRateAverage=bitRateMin;
						bitRateMin=bitRateMax=-1;
					}
					else if(this.options.get(modeKey).equals(modeCbr)){
						bitRateAverage=bitRateMax=bitRateMin;
					}
					// Argument order is max, min, average, unlike the order the values were read
					// above.
					data = encoder.startManagedMode(fileName,this.channels,this.sampleRate,bitRateMax,bitRateMin,bitRateAverage);
				}
				// The encoder returns its output as a list of byte arrays; they are written in
				// list order before state becomes ACTIVE.
				for(Object byteArray:data){
					outputFile.write((byte[])byteArray);
				}
				state=EncoderState.ACTIVE;
			} catch (FileNotFoundException e) {
				state=EncoderState.ERROR;
				e.printStackTrace();
				return;
			} catch (IOException e) {
				state=EncoderState.ERROR;
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Encodes one buffer and appends the result, only while a session is ACTIVE. The buffer is
	 * copied into one float array per channel, reordered through channelMap and passed to the
	 * encoder in a single call.
	 */
	@Override
	public final void setListener(AudioBuffer result) {
		synchronized(this){
			if(state!=EncoderState.ACTIVE)
				return;
			try{
				float[][] rawData;
				rawData=new float[result.getChannelCount()][];
				// order in which the buffer channels are passed to the encoder
				int[] channelMap=null;
				// rawData[y] is filled from buffer channel channelMap[y]; with three channels,
				// encoder channel 1 takes buffer channel 2 and channel 2 takes buffer channel 1.
				switch(result.getChannelCount()){
				case 1:
					channelMap=new int[]{0};
					break;
				case 2:
					channelMap=new int[]{0,1};
					break;
				case 3:
					channelMap=new int[]{0,2,1};
					break;
				case 4:
					channelMap=new int[]{0,1,2,3};
					break;
				case 5:
					channelMap=new int[]{0,2,1,3,4};
					break;
				case 6:
					channelMap=new int[]{0,2,1,4,5,3};
					break;
				case 7:
					channelMap=new int[]{0,2,1,5,6,4,3};
					break;
				case 8:
					channelMap=new int[]{0,2,1,6,7,4,5,3};
				}
				for(int y=0;y<result.getChannelCount();y++){
					rawData[y]=new float[result.getLength()];
					for(int x=0;x<result.getLength();x++){
						// Only 32- and 16-bit buffers are copied; for any other depth the arrays
						// keep Java's default 0.0 values.
						switch(result.getBitsPerSample()){
						case 32:
							// 32-bit samples are scaled down to the 16-bit range
							rawData[y][x]=result.getSample(channelMap[y],x)>>16;
							break;
						case 16:
							rawData[y][x]=result.getSample(channelMap[y],x);
						}
					}
				}
				List encodedData;
				encodedData=encoder.sendNextData(rawData);
				for(Object byteArray:encodedData){
					outputFile.write((byte[])byteArray);
				}
			} catch (IOException e) {
				// refresh runs while state is still ACTIVE, so it releases the encoder and closes
				// the file; state is then forced to ERROR whatever refresh managed.
				refresh();
				state=EncoderState.ERROR;
				e.printStackTrace();
				return;
			}
		}
	}
	
	/**
	 * Shows the controls of the first checked mode in the order quality VBR, managed VBR, ABR,
	 * CBR, saves that mode to the store and restarts currentOptions with it. Each branch reassigns
	 * slider ranges and listeners, since the same sliders serve every mode.
	 */
	final void updateOptionsView() {
		SettingsStore settingsStore=host.getSettingsStore();
		LanguageManager languageManager=host.getResourceLoader();
		currentOptions.clear();
		if(vbrQualityButton.isCheckedState()){
			currentOptions.put(modeKey, modeVbrQuality);
			settingsStore.setValue(this,modeKey, modeVbrQuality);
			optionsLabel.setText(languageManager.getItem(this,VorbisEncoderPanel.labelVbrQualityCaption));
			sliderOneCaption.setText(languageManager.getItem(this,VorbisEncoderPanel.labelVbrQualityHint));
			sliderOne.setOnValueChangedListener(new DecimalSliderListener(this, settingsStore));
			// Range -10 to 100 is in tenths, i.e. quality -1.0 to 10.0.
			sliderOne.setMinValue(-10);
			sliderOne.setMaxValue(100);
			sliderOne.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.qualityKey)));
			// Locale.US keeps a dot as the decimal mark, e.g. 27 shows as "2.7" and -10 as "-1.0";
			// the same string goes into currentOptions, the format applyParams multiplies by ten.
			String value = String.format(Locale.US,"%.1f",sliderOne.getValue()/10f);
			sliderOneValue.setText(value);
			currentOptions.put(qualityKey, value);
			sliderTwoCaption.setVisibility(View.GONE);
			sliderTwo.setVisibility(View.GONE);
			sliderTwoValue.setVisibility(View.GONE);
			sliderThreeCheckBox.setVisibility(View.GONE);
			sliderThree.setVisibility(View.GONE);
			sliderThreeValue.setVisibility(View.GONE);
		}
		else if(vbrManagedButton.isCheckedState()){
			currentOptions.put(modeKey, modeVbrManaged);
			settingsStore.setValue(this,modeKey, modeVbrManaged);
			optionsLabel.setText(languageManager.getItem(this,VorbisEncoderPanel.labelOptionsCaption));
			sliderOneCaption.setText(languageManager.getItem(this,VorbisEncoderPanel.labelVbrManagedHint));
			sliderOne.setOnValueChangedListener(new SliderFieldListenerF(this, languageManager, settingsStore));
			// All three managed sliders cover 32 to 320 kbit/s.
			sliderOne.setMinValue(32);
			sliderOne.setMaxValue(320);
			sliderOne.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderOneKey)));
			sliderTwoCaption.setVisibility(View.VISIBLE);
			sliderTwo.setVisibility(View.VISIBLE);
			sliderTwoValue.setVisibility(View.VISIBLE);
			sliderTwoCaption.setText(languageManager.getItem(this,VorbisEncoderPanel.labelSliderTwoCaption));
			sliderTwo.setOnValueChangedListener(new SliderFieldListenerD(this, languageManager, settingsStore));
			sliderTwo.setMinValue(32);
			sliderTwo.setMaxValue(320);
			sliderTwo.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderTwoKey)));
			sliderThreeCheckBox.setVisibility(View.VISIBLE);
			sliderThree.setVisibility(View.VISIBLE);
			sliderThreeValue.setVisibility(View.VISIBLE);
			sliderThreeCheckBox.setLabel(languageManager.getDescription(this,VorbisEncoderPanel.labelSliderThreeCaption));
			sliderThree.setOnValueChangedListener(new SliderFieldListenerE(this, languageManager, settingsStore));
			sliderThree.setMinValue(32);
			sliderThree.setMaxValue(320);
			sliderThree.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderThreeKey)));
			sliderThreeCheckBox.setOnCheckListener(new EnableToggleListener(this, settingsStore));
        	// The third slider counts as enabled unless its stored value is "-1", compared
        	// case-insensitively.
        	sliderThreeCheckBox.setCheckedState(!settingsStore.getStringValue(this,VorbisEncoderPanel.sliderThreeKey).equalsIgnoreCase("-1"));
        	sliderThreeCheckBox.refreshState();
			sliderOne.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderOneKey)));
			sliderTwo.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderTwoKey)));
			// When disabled, the slider shows 256 because the stored -1 lies below its 32 minimum.
			if(!sliderThreeCheckBox.isCheckedState()){
				sliderThree.setValue(256);
			}
			else{
				sliderThree.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderThreeKey)));
			}
		}
		else if(abrButton.isCheckedState()){
			currentOptions.put(modeKey, modeAbr);
			settingsStore.setValue(this,modeKey, modeAbr);
			optionsLabel.setText(languageManager.getItem(this,VorbisEncoderPanel.labelOptionsCaption));
			sliderOneCaption.setText(languageManager.getItem(this,VorbisEncoderPanel.labelAbrHint));
			// In ABR, and in CBR below, slider one edits the value under sliderThreeKey, the key
			// setParams reads for those modes.
			sliderOne.setOnValueChangedListener(new ParamSliderListener(this, languageManager, settingsStore));
			sliderOne.setMinValue(32);
			sliderOne.setMaxValue(320);
			sliderOne.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderThreeKey)));
			sliderTwoCaption.setVisibility(View.GONE);
			sliderTwo.setVisibility(View.GONE);
			sliderTwoValue.setVisibility(View.GONE);
			sliderThreeCheckBox.setVisibility(View.GONE);
			sliderThree.setVisibility(View.GONE);
			sliderThreeValue.setVisibility(View.GONE);
		}
		else if(cbrButton.isCheckedState()){
			currentOptions.put(modeKey, modeCbr);
			settingsStore.setValue(this,modeKey, modeCbr);
			optionsLabel.setText(languageManager.getItem(this,VorbisEncoderPanel.labelOptionsCaption));
			sliderOneCaption.setText(languageManager.getItem(this,VorbisEncoderPanel.labelCbrHint));
			sliderOne.setOnValueChangedListener(new ParamSliderTextListener(this, languageManager, settingsStore));
			sliderOne.setMinValue(32);
			sliderOne.setMaxValue(320);
			sliderOne.setValue(Integer.parseInt(settingsStore.getStringValue(this,VorbisEncoderPanel.sliderThreeKey)));
			sliderTwoCaption.setVisibility(View.GONE);
			sliderTwo.setVisibility(View.GONE);
			sliderTwoValue.setVisibility(View.GONE);
			sliderThreeCheckBox.setVisibility(View.GONE);
			sliderThree.setVisibility(View.GONE);
			sliderThreeValue.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the live map, so later updateOptionsView calls change what the caller holds.
	 */
	@Override
	public final Map getParams() {
		return currentOptions;
	}
	
	@Override
	public final synchronized void refresh(){
		if(state==EncoderState.ACTIVE){
			try{
				encoder.releaseEncoder();
				outputFile.close();
				state=EncoderState.IDLE;
			} catch (IOException e) {
				state=EncoderState.ERROR;
				e.printStackTrace();
				return;
			}
		}
	}
	
	@Override
	public final ViewGroup getView() {
		return scrollView;
	}

	@Override
	public final int getType() {
    	return state;
	}

	@Override
	public final FilterInfo getInfo() {
		// Declares "ogg" as the output extension and files the panel under Category.ENCODER.
		return new FilterInfo(StringDecoder.ds(new byte[]{}),
				new String[]{"ogg"},
				ResampleMode.FIRST,
				StringDecoder.ds(new byte[]{}),
				StringDecoder.ds(new byte[]{}),
				Category.ENCODER);
	}

	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}
	
	@Override
	public final Map createValueMap(){
		Map options=new HashMap();
		options.put(modeKey, modeVbrQuality);
		options.put(qualityKey, StringDecoder.ds(new byte[]{}));
		options.put(sliderOneKey, StringDecoder.ds(new byte[]{}));
		options.put(sliderThreeKey, StringDecoder.ds(new byte[]{}));
		options.put(sliderTwoKey, StringDecoder.ds(new byte[]{}));
		return options;
	}

	@Override
	public final void reset() {
		host.getSettingsStore().removeEntries(getKey());
		Map options=createValueMap();
		for(String key:(Set<String>)options.keySet()){
				host.getSettingsStore().setValue(this,key, options.get(key));
		}
		String value=((String)options.get(modeKey));
		if(value.equals(modeVbrQuality)){
			vbrQualityButton.setCheckedState(true);
		}
		else if(value.equals(modeVbrManaged)){
			vbrManagedButton.setCheckedState(true);
		}
		else if(value.equals(modeAbr)){
			abrButton.setCheckedState(true);
		}
		else if(value.equals(modeCbr)){
			cbrButton.setCheckedState(true);
		}
		updateOptionsView();
	}
	
	@Override
	public final Map getTranslationMap() {
		if(optionLabels==null){
			optionLabels=new HashMap();{
			Map optionNames=new HashMap();{
				optionNames.put(labelBitrateType, StringDecoder.ds(new byte[]{}));
				optionNames.put(labelVbrQualityCaption, StringDecoder.ds(new byte[]{}));
				optionNames.put(labelOptionsCaption, StringDecoder.ds(new byte[]{}));
				optionNames.put(labelVbrQualityHint, StringDecoder.ds(new byte[]{}));
				optionNames.put(labelVbrManagedHint, StringDecoder.ds(new byte[]{}));
				optionNames.put(labelSliderTwoCaption, StringDecoder.ds(new byte[]{}));
				optionNames.put(labelAbrHint, StringDecoder.ds(new byte[]{}));
				optionNames.put(labelCbrHint, StringDecoder.ds(new byte[]{}));
			}
			Map optionHints=new HashMap();{
				optionHints.put(labelVbrQualityName, StringDecoder.ds(new byte[]{}));
				optionHints.put(labelVbrManagedCaption, StringDecoder.ds(new byte[]{}));
				optionHints.put(labelCbrCaption, StringDecoder.ds(new byte[]{}));
				optionHints.put(labelCbrName, StringDecoder.ds(new byte[]{}));
			}
			Map optionDescr=new HashMap();{
				optionDescr.put(labelSliderThreeCaption, StringDecoder.ds(new byte[]{}));
			}
			// Each section holds exactly the label keys read through the getter of the same name,
			// e.g. labelSliderThreeCaption is looked up with getDescription and so sits under
			// SECTION_DESCRIPTION.
			optionLabels.put(LanguageManager.SECTION_ITEM, optionNames);
			optionLabels.put(LanguageManager.SECTION_HINT_TEXT, optionHints);
			optionLabels.put(LanguageManager.SECTION_DESCRIPTION, optionDescr);
		}}
		return optionLabels;
	}

	@Override
	public final String getKey() {
		return StringDecoder.ds(new byte[]{});
	}

}
