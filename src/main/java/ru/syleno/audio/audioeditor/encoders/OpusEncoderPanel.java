/*
 * Builds an Opus encoder settings form and then acts as the sink that encodes audio blocks into an
 * output file. The MainController constructor inflates the layout, labels the controls through the
 * LanguageManager using the keys served by getTranslationMap, fills two drop-down lists, sets
 * slider ranges and applies the defaults from createValueMap through reset. applyParams pushes a
 * stored string map back onto the controls. Encoding runs as setParams, which opens an OpusEnc and
 * enters ENCODING, then any number of setListener calls that convert and write blocks, then
 * refresh, which closes the encoder; these three share the instance lock.
 */
package ru.syleno.audio.audioeditor.encoders;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.std.MyRadioButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;
import ru.syleno.wrappers.OpusEnc;

public class OpusEncoderPanel extends PanelBase implements Configurable{
	/**
	 * Keys and values of the settings string map; the value constants are also the item values
	 * added to the drop-down adapters, so the order in which each list's values are added fixes
	 * the index that applyParams and reset select for that value.
	 */
	public static final String signalTypeKey = StringDecoder.ds(new byte[]{});
	public static final String signalTypeValue2 = StringDecoder.ds(new byte[]{});
	private static String signalTypeValue1 = StringDecoder.ds(new byte[]{});
	private static String signalTypeValue0 = StringDecoder.ds(new byte[]{});
	public static final String rangeKey = StringDecoder.ds(new byte[]{});
	public static final String rangeValue0 = StringDecoder.ds(new byte[]{});
	private static String rangeValue1 = StringDecoder.ds(new byte[]{});
	private static String rangeValue2 = StringDecoder.ds(new byte[]{});
	private static String rangeValue3 = StringDecoder.ds(new byte[]{});
	private static String rangeValue4 = StringDecoder.ds(new byte[]{});
	public static final String complexityKey = StringDecoder.ds(new byte[]{});
	public static final String bitrateKey = StringDecoder.ds(new byte[]{});
	public static final String brModeKey = StringDecoder.ds(new byte[]{});
	public static final String brModeCbrValue = StringDecoder.ds(new byte[]{});
	public static final String brModeVbrValue = StringDecoder.ds(new byte[]{});
	public static final String brModeCvbrValue = StringDecoder.ds(new byte[]{});
	public static final String frameSizeKey = StringDecoder.ds(new byte[]{});
	/**
	 * Lookup keys handed to the localizer when the controls are labelled; the same keys index the
	 * sections built in getTranslationMap.
	 */
	private static final String labelSignalType = StringDecoder.ds(new byte[]{});
	private static final String labelRange = StringDecoder.ds(new byte[]{});
	private static final String labelBrMode = StringDecoder.ds(new byte[]{});
	private static final String labelBitrate = StringDecoder.ds(new byte[]{});
	private static final String labelFrameSize = StringDecoder.ds(new byte[]{});
	private static final String labelComplexity = StringDecoder.ds(new byte[]{});
	private static final String signalTypeOption0Label = StringDecoder.ds(new byte[]{});
	private static final String signalTypeOption1Label = StringDecoder.ds(new byte[]{});
	private static final String signalTypeOption2Label = StringDecoder.ds(new byte[]{});
	private static final String rangeOption0Label = StringDecoder.ds(new byte[]{});
	private static final String rangeOption1Label = StringDecoder.ds(new byte[]{});
	private static final String rangeOption2Label = StringDecoder.ds(new byte[]{});
	private static final String rangeOption3Label = StringDecoder.ds(new byte[]{});
	private static final String rangeOption4Label = StringDecoder.ds(new byte[]{});
	private static final String brModeCbrLabel = StringDecoder.ds(new byte[]{});
	private static final String brModeVbrLabel = StringDecoder.ds(new byte[]{});
	private static final String brModeCvbrLabel = StringDecoder.ds(new byte[]{});
	
	/**
	 * Shared by every instance; built once on the first getTranslationMap call and returned as is
	 * afterwards.
	 */
	private static Map optionLabelsCache;
	
	/**
	 * ENCODING only between setParams and refresh; setListener and refresh act only in that state.
	 */
	private int state = EncoderState.IDLE;
	private OpusEnc encoder;
	/**
	 * Parameter map last passed to setParams and forwarded to the encoder; never null after
	 * setParams.
	 */
	private Map params;
	private String outputPath;
	private int sampleRate;
	private int bitDepth;
	private int channels;

	/**
	 * Root view returned by getView; it stays null when the no-argument constructor is used, which
	 * makes applyParams return at once.
	 */
	private ScrollView sv;
	
	private MyRadioButton cbrButton;
	private MyRadioButton vbrButton;
	private MyRadioButton cvbrButton;
	private SeekBarHorizontal bitrateSlider;
	private SeekBarHorizontal complexitySlider;
	private SeekBarHorizontal frameSizeSlider;
	private DropDownList signalTypeList;
	private DropDownList rangeList;
	private TextView signalTypeText;
	private TextView rangeText;
	private TextView brModeText;
	private TextView bitrateText;
	TextView bitrateValueText;
	private TextView frameSizeText;
	TextView frameSizeValueText;
	private TextView complexityText;
	TextView complexityValueText;
	
	private MainController host;
	LanguageManager localizer;
	
	private Map settingsMap;
	/**
	 * Returned by getParams; only the host constructor creates it, so it is null after the
	 * no-argument constructor.
	 */
	Map currentSettings;
	
	@Override
	public final int getType() {
		return state;
	}

	@Override
	public final Map getParams() {
		return currentSettings;
	}

	private void resetSettings(){
		settingsMap = new HashMap<String, String>();
	}
	
	@Override
	public final void applyParams(Map params) {
		// Without built views there are no controls to update, and a null map has nothing to
		// apply; a key that is absent, or a value that matches no branch, leaves that control as
		// it is.
		if ((sv == null)||(params == null)) return;
		
		if (params.containsKey(signalTypeKey)){
			String value = (String) params.get(signalTypeKey);
			// Selection indices match the order in which the constructor adds signalTypeValue0, 1
			// and 2 to the first adapter.
			if (value.equals(signalTypeValue2)){
				signalTypeList.setSelection(2);
			}
			else if (value.equals(signalTypeValue1)){
				signalTypeList.setSelection(1);
			}
			else if (value.equals(signalTypeValue0)){
				signalTypeList.setSelection(0);
			}
		}
		
		if (params.containsKey(rangeKey)){
			String value = (String) params.get(rangeKey);
			if (value.equals(rangeValue0)) 		rangeList.setSelection(0);
			else if (value.equals(rangeValue1)) rangeList.setSelection(1);
			else if (value.equals(rangeValue2)) rangeList.setSelection(2);
			else if (value.equals(rangeValue3)) rangeList.setSelection(3);
			else if (value.equals(rangeValue4)) rangeList.setSelection(4);
		}
		
		if (params.containsKey(brModeKey)){
			String value = (String) params.get(brModeKey);
			// Only one button is checked here; the buttons' own listeners are left to react to the
			// change.
			if (value.equals(brModeCbrValue)) cbrButton.setChecked(true);
			else if (value.equals(brModeVbrValue)) vbrButton.setChecked(true);
			else if (value.equals(brModeCvbrValue)) cvbrButton.setChecked(true);
		}
		
		if (params.containsKey(complexityKey)){
			// Numeric settings are stored as text, so a non-numeric value throws
			// NumberFormatException here.
			int value = Integer.parseInt((String) params.get(complexityKey));
			complexitySlider.setValue(value);
		}
		
		if (params.containsKey(bitrateKey)){
			int value = Integer.parseInt((String) params.get(bitrateKey));
			bitrateSlider.setValue(value);
		}
		
		if (params.containsKey(frameSizeKey)){
			String value = (String) params.get(frameSizeKey);
			// Frame size is stored as one of six texts, each mapped to a slider position from 0 to
			// 5, so "20" selects position 3; any other text leaves the slider unchanged.
			if (value.equals("2.5")) frameSizeSlider.setValue(0);
			else if (value.equals("5")) frameSizeSlider.setValue(1);
			else if (value.equals("10")) frameSizeSlider.setValue(2);
			else if (value.equals("20")) frameSizeSlider.setValue(3);
			else if (value.equals("40")) frameSizeSlider.setValue(4);
			else if (value.equals("60")) frameSizeSlider.setValue(5);
		}
	}
	
	/**
	 * Builds no views, so every view field stays null and reset is not called.
	 */
	public OpusEncoderPanel(){
		super();
		resetSettings();
	}
	
	public OpusEncoderPanel(MainController host){
		super();
		this.host = host;
		// The localizer comes from the host and is used below to fetch captions, option texts and
		// hints by key.
		this.localizer = host.getResourceLoader();
		
		resetSettings();
		
		currentSettings = new HashMap<String, String>();
		
		// The inflated form is wrapped in a ScrollView, and that wrapper is what getView hands
		// out.
		sv = new ScrollView(MainController.getContext());
		LinearLayout ll = (LinearLayout) MainController.inflateLayout(R.layout.encoder_opus);
		sv.addView(ll);
		
		this.signalTypeText = (TextView) ll.findViewById(R.id.encoder_opus_tv_signaltype_c);
		this.signalTypeText.setText(localizer.getItem(this, labelSignalType));
		this.rangeText = (TextView) ll.findViewById(R.id.encoder_opus_tv_range_c);
		this.rangeText.setText(localizer.getItem(this, labelRange));
		this.brModeText = (TextView) ll.findViewById(R.id.encoder_opus_tv_brmode_c);
		this.brModeText.setText(localizer.getItem(this, labelBrMode));
		this.bitrateText = (TextView) ll.findViewById(R.id.encoder_opus_tv_bitrate_c);
		this.bitrateText.setText(localizer.getItem(this, labelBitrate));
		this.bitrateValueText = (TextView) ll.findViewById(R.id.encoder_opus_tv_bitrate_v);
		this.frameSizeText = (TextView) ll.findViewById(R.id.encoder_opus_tv_framesize_c);
		this.frameSizeText.setText(localizer.getItem(this, labelFrameSize));
		this.frameSizeValueText = (TextView) ll.findViewById(R.id.encoder_opus_tv_framesize_v);
		this.complexityText = (TextView) ll.findViewById(R.id.encoder_opus_tv_complexity_c);
		this.complexityText.setText(localizer.getItem(this, labelComplexity));
		this.complexityValueText = (TextView) ll.findViewById(R.id.encoder_opus_tv_complexity_v);
		
		
		this.signalTypeList = (DropDownList) ll.findViewById(R.id.encoder_opus_ddl_signaltype);
		this.rangeList = (DropDownList) ll.findViewById(R.id.encoder_opus_ddl_range);
		this.cbrButton = (MyRadioButton) ll.findViewById(R.id.encoder_opus_rb_brmode_cbr);
		this.cbrButton.setHintText(localizer.getHint(this, brModeCbrLabel));
		this.vbrButton = (MyRadioButton) ll.findViewById(R.id.encoder_opus_rb_brmode_vbr);
		this.vbrButton.setHintText(localizer.getHint(this, brModeVbrLabel));
		this.cvbrButton = (MyRadioButton) ll.findViewById(R.id.encoder_opus_rb_brmode_cvbr);
		this.cvbrButton.setHintText(localizer.getHint(this, brModeCvbrLabel));
		this.bitrateSlider = (SeekBarHorizontal) ll.findViewById(R.id.encoder_opus_sb_bitrate);
		this.frameSizeSlider = (SeekBarHorizontal) ll.findViewById(R.id.encoder_opus_sb_framesize);
		this.complexitySlider = (SeekBarHorizontal) ll.findViewById(R.id.encoder_opus_sb_complexity);
		
		// Items are added in index order, so position 0 of each list holds value0; applyParams and
		// reset rely on this order when they call setSelection.
		DropDownAdapter adapter1 = new DropDownAdapter(host);
		adapter1.addItem(localizer.getFooter(this, signalTypeOption0Label), signalTypeValue0);
		adapter1.addItem(localizer.getFooter(this, signalTypeOption1Label), signalTypeValue1);
		adapter1.addItem(localizer.getFooter(this, signalTypeOption2Label), signalTypeValue2);
		signalTypeList.setAdapter(adapter1);
		
		DropDownAdapter adapter2 = new DropDownAdapter(host);
		adapter2.addItem(localizer.getFooter(this, rangeOption0Label), rangeValue0);
		adapter2.addItem(localizer.getFooter(this, rangeOption1Label), rangeValue1);
		adapter2.addItem(localizer.getFooter(this, rangeOption2Label), rangeValue2);
		adapter2.addItem(localizer.getFooter(this, rangeOption3Label), rangeValue3);
		adapter2.addItem(localizer.getFooter(this, rangeOption4Label), rangeValue4);
		rangeList.setAdapter(adapter2);

		cbrButton.setOnCheckedListener(new PresetFirstListener(this));
		vbrButton.setOnCheckedListener(new PresetSecondListener(this));
		cvbrButton.setOnCheckedListener(new PresetThirdListener(this));

		// Bitrate runs from 6 to 510 and complexity from 0 to 10; the frame size slider spans only
		// positions 0 to 5, indexing the six sizes applyParams recognises.
		bitrateSlider.setMinValue(6);
		bitrateSlider.setMaxValue(510);
		bitrateSlider.setOnValueChangedListener(new DurationTextListener(this));

		complexitySlider.setMinValue(0);
		complexitySlider.setMaxValue(10);
		complexitySlider.setOnValueChangedListener(new PlainValueListener(this));
		
		frameSizeSlider.setMinValue(0);
		frameSizeSlider.setMaxValue(5);
		frameSizeSlider.setOnValueChangedListener(new RateListener(this));

		signalTypeList.setOnItemSelectedListener(new DropdownListener(this));
		rangeList.setOnItemSelectedListener(new DropdownValueListener(this));
		

		
		// Runs last, after the adapters and slider ranges are in place, so the selected indices
		// and slider values fall inside what the controls hold.
		reset();
	}
	
	@Override
	public final void setParams(String outputPath, int sampleRate, int bitDepth, int channels, Map params){
		synchronized (this) {
			this.sampleRate = sampleRate;
			this.bitDepth = bitDepth;
			this.channels = channels;
			// at most two channels are passed to the encoder
			if (this.channels > 2) this.channels = 2;
			this.params = params;
			this.outputPath = outputPath;
			// A null map is replaced with an empty one so that setEncoderParams always receives a
			// map.
			if (this.params == null) this.params = new HashMap();

			// The encoder is opened with the clamped channel count, which is the same count
			// setListener uses when it interleaves.
			encoder = new OpusEnc(outputPath, this.sampleRate, this.channels);
			encoder.setEncoderParams(this.params);
			state = EncoderState.ENCODING;
		}
	}

	@Override
	public final void setListener(AudioBuffer longBuf){
		synchronized (this) {
			if (state == EncoderState.ENCODING){
				// One slot per channel per frame; with 2 channels and 1024 frames the array holds
				// 2048 shorts.
				short[] data = new short[channels*longBuf.getLength()];
				for (int c = 0; c < channels; c++){
					// Only 32-bit and 16-bit buffers are copied; for any other depth the switch
					// matches no case and that channel's slots stay zero.
					switch (longBuf.getBitsPerSample()){
					case 32:
						// keep the upper 16 bits of 32-bit samples
						for (int sn = 0; sn < longBuf.getLength(); sn++){
							// Frame sn of channel c goes to sn*channels + c, so in stereo frame 3
							// of channel 1 lands at index 7; the shift turns 0x12345678 into
							// 0x1234.
							data[sn*channels + c] = (short) (longBuf.getSample(c, sn) >> 16);
						}
						break;
					case 16:
						for (int sn = 0; sn < longBuf.getLength(); sn++){
							data[sn*channels + c] = (short) longBuf.getSample(c, sn);
						}
						break;
					}
				}
				// Written under the lock, so refresh cannot close the encoder in the middle of
				// this write.
				encoder.writeInterleavedShorts(data);
			}
		}
	}
	
	@Override
	public final void refresh(){
		synchronized (this) {
			if (state == EncoderState.ENCODING){
				encoder.close();
				state = EncoderState.IDLE;
			}	
		}
	}
	
	@Override
	public final ViewGroup getView() {
		return sv;
	}

	
	@Override
	public final FilterInfo getInfo() {
		FilterInfo info = new FilterInfo(
				StringDecoder.ds(new byte[]{}),
				new String[]{"opus"}, 
				ResampleMode.FIRST, 
				StringDecoder.ds(new byte[]{}),
				StringDecoder.ds(new byte[]{}), 
				Category.ENCODER);
		return info;
	}
	
	@Override
	public final Map getTranslationMap() {
		if (optionLabelsCache == null){
			optionLabelsCache = new HashMap();
			Map itemLabels = new HashMap();
			itemLabels.put(labelSignalType, StringDecoder.ds(new byte[]{}));
			itemLabels.put(labelRange, StringDecoder.ds(new byte[]{}));
			itemLabels.put(labelBrMode, StringDecoder.ds(new byte[]{}));
			itemLabels.put(labelBitrate, StringDecoder.ds(new byte[]{}));
			itemLabels.put(labelFrameSize, StringDecoder.ds(new byte[]{}));
			itemLabels.put(labelComplexity, StringDecoder.ds(new byte[]{}));

			Map footerLabels = new HashMap();
			footerLabels.put(signalTypeOption0Label,  StringDecoder.ds(new byte[]{}));
			footerLabels.put(signalTypeOption1Label,  StringDecoder.ds(new byte[]{}));
			footerLabels.put(signalTypeOption2Label,  StringDecoder.ds(new byte[]{}));
			footerLabels.put(rangeOption0Label,  StringDecoder.ds(new byte[]{}));
			footerLabels.put(rangeOption1Label,  StringDecoder.ds(new byte[]{}));
			footerLabels.put(rangeOption2Label,  StringDecoder.ds(new byte[]{}));
			footerLabels.put(rangeOption3Label,  StringDecoder.ds(new byte[]{}));
			footerLabels.put(rangeOption4Label,  StringDecoder.ds(new byte[]{}));
			
			Map hintLabels = new HashMap();
			hintLabels.put(brModeCbrLabel, StringDecoder.ds(new byte[]{}));
			hintLabels.put(brModeVbrLabel, StringDecoder.ds(new byte[]{}));
			hintLabels.put(brModeCvbrLabel, StringDecoder.ds(new byte[]{}));
			
			optionLabelsCache.put(LanguageManager.SECTION_ITEM, itemLabels);
			optionLabelsCache.put(LanguageManager.SECTION_FOOTER_TEXT, footerLabels);
			optionLabelsCache.put(LanguageManager.SECTION_HINT_TEXT, hintLabels);
		}
		return optionLabelsCache;
	}

	@Override
	public final String getScreenTag(){
		return StringDecoder.ds(new byte[]{});
	}
	
	@Override
	public final String getKey(){
		return StringDecoder.ds(new byte[]{});
	}

	@Override
	public final Map createValueMap() {
		Map defaultMap = new HashMap<String, String>();
		defaultMap.put(signalTypeKey, signalTypeValue0);
		defaultMap.put(rangeKey, rangeValue4);
		defaultMap.put(brModeKey, brModeVbrValue);
		defaultMap.put(bitrateKey, "128");
		defaultMap.put(complexityKey, "10");
		// Unlike the texts applyParams maps, this default is the slider position itself, which
		// reset parses directly.
		defaultMap.put(frameSizeKey, "3");
		return defaultMap;
	}

	@Override
	public final void reset() {
		Map params = createValueMap();
		if (params.containsKey(signalTypeKey)){
			String value = (String) params.get(signalTypeKey);
			if (value.equals(signalTypeValue0))
				signalTypeList.setSelection(0);
			else if (value.equals(signalTypeValue1)){
				signalTypeList.setSelection(1);
			}else if (value.equals(signalTypeValue2)){
				signalTypeList.setSelection(2);
			}
		}
		
		if (params.containsKey(rangeKey)){
			String value = (String) params.get(rangeKey);
			if (value.equals(rangeValue0)) 		rangeList.setSelection(0);
			else if (value.equals(rangeValue1)) rangeList.setSelection(1);
			else if (value.equals(rangeValue2)) rangeList.setSelection(2);
			else if (value.equals(rangeValue3)) rangeList.setSelection(3);
			else if (value.equals(rangeValue4)) rangeList.setSelection(4);
		}
		
		if (params.containsKey(brModeKey)){
			String value = (String) params.get(brModeKey);
			if (value.equals(brModeCbrValue)) cbrButton.setChecked(true);
			else if (value.equals(brModeVbrValue)) vbrButton.setChecked(true);
			else if (value.equals(brModeCvbrValue)) cvbrButton.setChecked(true);
		}
		
		if (params.containsKey(bitrateKey)){
			int value = Integer.parseInt((String) params.get(bitrateKey));
			bitrateSlider.setValue(value);
		}
		if (params.containsKey(complexityKey)){
			int value = Integer.parseInt((String) params.get(complexityKey));
			complexitySlider.setValue(value);
		}
		if (params.containsKey(frameSizeKey)){
			// The stored default is parsed as a slider position, so "3" sets position 3, which
			// applyParams associates with the text "20".
			int value = Integer.parseInt((String) params.get(frameSizeKey));
			frameSizeSlider.setValue(value);
		}
	}
}
