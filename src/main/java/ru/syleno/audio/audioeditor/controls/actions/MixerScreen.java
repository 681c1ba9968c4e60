/*
 * Builds the two-track mixer screen: a toolbar, a scrollable mixer panel inflated from a layout,
 * and a footer with play/pause, a spectrum analyzer and two timecode labels. The constructor
 * creates and configures every widget and attaches listener objects that receive this screen.
 * Those listeners read or change its package-private fields, such as volumeModel, visualMixer and
 * the volume sliders. Volume sliders run from 0 to 200, and MuteClickListener divides the slider
 * value by 100 to get a gain, so 100 means unity. Captions come from the LanguageManager by key,
 * while getTranslationMap and createValueMap supply the default texts and default settings for
 * those lookups.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.buffer.MixMode;
import ru.syleno.audio.audioeditor.buffer.VolumeModel;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.audio.PositionSliderHorizontal;
import ru.syleno.audio.audioeditor.controls.graph.SpectrumAnalyzer;
import ru.syleno.audio.audioeditor.controls.graph.VisualMixer;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownStyle;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Acts as a footer panel with its own toolbar, as a source of translatable captions, and as an
 * owner of a settings map.
 */
public final class MixerScreen
implements FooterPanel, Configurable, SettingsOwner{
	MainController context;
	int zoomStep=20;
	LanguageManager localizer;
	/**
	 * Holds the gain of each channel, indexed 0 for the first track and 1 for the second; mute and
	 * volume listeners write into it.
	 */
	VolumeModel volumeModel;
	/**
	 * Per-owner settings map fetched from the settings store with this screen as owner; the
	 * constructor reads the stored mode selection from it.
	 */
	Map settings;
	ToolbarView toolbar;
	private ScrollView scrollView;
	TextView track1Label, track2Label, volume1Percent, volume2Percent, footerTime1, footerTime2;
	Button track1ResetButton, track2ResetButton, track1MuteButton, track2MuteButton;
	VisualMixer visualMixer;
	SeekBarHorizontal volume1Slider, volume2Slider;
	private DropDownAdapter modeItems;
	SpectrumAnalyzer spectrumAnalyzer;
	PlayPauseButton playPauseButton;
	private LinearLayout mixerLayout, footerLayout;
	private DropDownList modeDropDown;
	private PositionSliderHorizontal position1Slider, position2Slider;
	Timecode timeDisplay1, timeDisplay2;
	Timer refreshTimer, positionTimer;
	/**
	 * The order of steps matters: the localizer must be set before any caption lookup, each layout
	 * must be inflated before findViewById runs on it, and the mode items must be added before the
	 * adapter is attached and a selection is made.
	 */
	public MixerScreen(MainController ctx){
		context=ctx;
		localizer=context.getResourceLoader();
		settings=context.getSettingsStore().getValueMap(this);
		toolbar=new ToolbarView(context);
		// The exit button is icon-only, unlike the plain buttons below, which also carry a
		// localized caption.
		toolbar.addIconButton(R.drawable.toolbar_icon_exit, new MixerExitClickListener(this));
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_fileopen, new MixerOpenFileClickListener(this), localizer.getCaption(this, fileOpenKey));// file open
		toolbar.addPlainButton(R.drawable.toolbar_icon_positionreset, new PlayAllClickListener(this), localizer.getCaption(this, positionResetKey));// position reset
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_start, new MixerStartClickListener(this), localizer.getCaption(this, startKey));// start
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_zoomin, new SkipBackClickListener(this), localizer.getCaption(this, zoomInKey));// zoom in
		toolbar.addPlainButton(R.drawable.toolbar_icon_zoomout, new SkipForwardClickListener(this), localizer.getCaption(this, zoomOutKey));// zoom out		
		// The mixer panel is wrapped in a ScrollView so it can scroll when it is taller than the
		// screen.
		scrollView=new ScrollView(MainController.getContext());
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mixerLayout=(LinearLayout)MainController.inflateLayout(R.layout.tool_mixer);
		mixerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.addView(mixerLayout);
		// Setup visual mixer area
		visualMixer=((VisualMixer)mixerLayout.findViewById(R.id.mixer_vismixer));
		visualMixer.setProvider(localizer);
		volumeModel=new VolumeModel(context);
		// Both channels start at gain 1.0, which matches the slider start value of 100.
		volumeModel.setVolume(0, 1.0f);
		volumeModel.setVolume(1, 1.0f);
		scrollView.setBackgroundResource(R.drawable.bg_greygradient);
		// Fill-viewport stretches the mixer layout to the full height when its content is shorter
		// than the visible area.
		scrollView.setFillViewport(true);
		// Buttons setup
		track1ResetButton=(Button)mixerLayout.findViewById(R.id.mixer_btn_tk1reset);
		track1ResetButton.setStyle(ButtonStyle.ICON);
		track1ResetButton.setIcon(R.drawable.mixer_icon_resetpos);
		track1ResetButton.setOnClickListener(new ResetChannelOneClickListener(this));
		track2ResetButton=(Button)mixerLayout.findViewById(R.id.mixer_btn_tk2reset);
		track2ResetButton.setStyle(ButtonStyle.ICON);
		track2ResetButton.setIcon(R.drawable.mixer_icon_resetpos);
		track2ResetButton.setOnClickListener(new ResetChannelTwoClickListener(this));
		track1MuteButton=(Button)mixerLayout.findViewById(R.id.mixer_btn_tk1mute);
		track1MuteButton.setStyle(ButtonStyle.ICON);
		track1MuteButton.setIcon(R.drawable.mixer_icon_mute);
		// Toggleable buttons keep a pressed state and report it to the toggle listener as true or
		// false, which is what mute needs.
		track1MuteButton.setToggleable(true);
		track1MuteButton.setOnToggleListener(new MuteToggleListener(this));
		track2MuteButton=(Button)mixerLayout.findViewById(R.id.mixer_btn_tk2mute);
		track2MuteButton.setStyle(ButtonStyle.ICON);
		track2MuteButton.setIcon(R.drawable.mixer_icon_mute);
		track2MuteButton.setToggleable(true);
		track2MuteButton.setOnToggleListener(new MuteClickListener(this));
		// Labels setup
		volume1Percent=(TextView)mixerLayout.findViewById(R.id.mixer_tv_vol1perc);
		volume2Percent=(TextView)mixerLayout.findViewById(R.id.mixer_tv_vol2perc);
		track1Label=(TextView)mixerLayout.findViewById(R.id.mixer_tv_tk1);
		track2Label=(TextView)mixerLayout.findViewById(R.id.mixer_tv_tk2);
		// Volume sliders setup
		volume1Slider=(SeekBarHorizontal)mixerLayout.findViewById(R.id.mixer_sb_vol1);
		// With a range of 0 to 200 and a gain of value/100, the slider covers gains from 0.0 to
		// 2.0; for example, 150 gives 1.5.
		volume1Slider.setMin(0);
		volume1Slider.setMax(200);
		volume1Slider.setValue(100);
		volume1Slider.setOnValueChangeListener(new ChannelOneVolumeListener(this));
		volume2Slider=(SeekBarHorizontal)mixerLayout.findViewById(R.id.mixer_sb_vol2);
		volume2Slider.setMin(0);
		volume2Slider.setMax(200);
		volume2Slider.setValue(100);
		volume2Slider.setOnValueChangeListener(new ChannelTwoVolumeListener(this));
		// Position sliders setup
		position1Slider=(PositionSliderHorizontal)mixerLayout.findViewById(R.id.mixer_psl_tk1);
		position1Slider.setOnPositionChangeListener(new ChannelOneOffsetListener(this));
		position2Slider=(PositionSliderHorizontal)mixerLayout.findViewById(R.id.mixer_psl_tk2);
		position2Slider.setOnPositionChangeListener(new ChannelTwoOffsetListener(this));
		// Drop-Down list for mode selection
		modeDropDown=(DropDownList)mixerLayout.findViewById(R.id.mixer_ddl_mode);
		modeItems=new DropDownAdapter(ctx);
		modeDropDown.setStyle(DropDownStyle.TEXT);
		// The insertion order fixes the item indexes: 0 mixes everything, 1 puts the first track
		// left and the second right, and 2 puts the first right and the second left. The
		// setSelection calls below rely on these indexes.
		modeItems.addItem(localizer.getFooter(this, modeMixAllKey), MixMode.MIX_ALL);
		modeItems.addItem(localizer.getFooter(this, modeLeftRightKey), MixMode.MIX_1ST_LEFT_2ND_RIGHT);
		modeItems.addItem(localizer.getFooter(this, modeRightLeftKey), MixMode.MIX_1ST_RIGHT_2ND_LEFT);
		modeDropDown.setAdapter(modeItems);
		modeDropDown.setOnItemSelectListener(new FormatSelectListener(this));
		// Index 0 is a starting value only; the last statement of the constructor replaces it with
		// the stored selection.
		modeDropDown.setSelection(0);
		
		
		((TextView)mixerLayout.findViewById(R.id.mixer_tv_vol1)).setText(localizer.getItem(this, volumeLabelKey));
		((TextView)mixerLayout.findViewById(R.id.mixer_tv_vol2)).setText(localizer.getItem(this, volumeLabelKey));
		((TextView)mixerLayout.findViewById(R.id.mixer_tv_mode)).setText(localizer.getItem(this, modeLabelKey));

		visualMixer.setOnClickListener(new LabelUpdateClickListener(this));
		// The first channel is fed from the loader of the format currently held by the toolbar
		// controller, so the mixer starts with the audio already open in the editor.
		visualMixer.setFirstChannel(context.getToolbarController().getFormat().getLoader());
		footerLayout=(LinearLayout)MainController.inflateLayout(R.layout.footer_mixer);
		footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		playPauseButton=(PlayPauseButton)footerLayout.findViewById(R.id.mixer_footer_playpause);
		spectrumAnalyzer=(SpectrumAnalyzer)footerLayout.findViewById(R.id.mixer_footer_specanalyzer);
		footerTime1=(TextView)footerLayout.findViewById(R.id.recorder_footer_tv_track1tc);
		// The first footer timecode shows the main editor's current position, converted with the
		// current format and turned into text by concatenation with an empty string.
		footerTime1.setText(""+Timecode.fromSource(((EditorPanel) MainController.getMainScreen()).getPosition(),context.getToolbarController().getFormat()));
		footerTime2=(TextView)footerLayout.findViewById(R.id.recorder_footer_tv_track2tc);
		// The second timecode stays blank because no second track is loaded yet.
		footerTime2.setText("");
		playPauseButton.setListener(new MixerPlayPauseListener(this));
		// Both volume sliders are set back to 100, which is unity gain.
		volume1Slider.setValue(Integer.parseInt("100"));
		volume2Slider.setValue(Integer.parseInt("100"));
		// The stored setting is parsed as an integer and used as an index into the three mode
		// items above, so a valid value lies between 0 and 2.
		modeDropDown.setSelection(Integer.parseInt((String)settings.get(StringDecoder.ds(new byte[]{}))));
	}// MixerScreen's ctor
	
	/**
	 * Shared by all instances and built only once, on the first call to getTranslationMap.
	 */
	private static Map labelMaps;
	private final static String fileOpenKey=StringDecoder.ds(new byte[]{}), positionResetKey=StringDecoder.ds(new byte[]{}), startKey=StringDecoder.ds(new byte[]{}), zoomInKey=StringDecoder.ds(new byte[]{}), zoomOutKey=StringDecoder.ds(new byte[]{});
	/**
	 * These keys are package-private so that other classes in this package can look up message
	 * texts with them.
	 */
	final static String track1LabelKey=StringDecoder.ds(new byte[]{}), track2LabelKey=StringDecoder.ds(new byte[]{});
	private final static String track1ColorKey=StringDecoder.ds(new byte[]{});
	final static String errorKey=StringDecoder.ds(new byte[]{});
	final static String trackEndKey=StringDecoder.ds(new byte[]{}), trackOffsetKey=StringDecoder.ds(new byte[]{}), trackLengthKey=StringDecoder.ds(new byte[]{});
	private final static String track2ColorKey=StringDecoder.ds(new byte[]{}), trackStartKey=StringDecoder.ds(new byte[]{}),
			modeMixAllKey=StringDecoder.ds(new byte[]{}), modeLeftRightKey=StringDecoder.ds(new byte[]{}), modeRightLeftKey=StringDecoder.ds(new byte[]{}),
			volumeLabelKey=StringDecoder.ds(new byte[]{}), modeLabelKey=StringDecoder.ds(new byte[]{});

	@Override
	public final ToolbarView getToolbar(){
		return toolbar;
	}// getToolbar()
	
	@Override
	public final View getContentView(){
		return scrollView;
	}// getContentView()
	
	@Override
	public final Map getTranslationMap(){
		// Builds one map per language section, each mapping a caption key to its default text, and
		// caches the result in the static field.
		final Map m1, m2, m3, m4;
		if(labelMaps==null){
			labelMaps=new HashMap();
			m1=new HashMap();
			m1.put(fileOpenKey, StringDecoder.ds(new byte[]{}));
			m1.put(positionResetKey, StringDecoder.ds(new byte[]{}));
			m1.put(startKey, StringDecoder.ds(new byte[]{}));
			m1.put(zoomInKey, StringDecoder.ds(new byte[]{}));
			m1.put(zoomOutKey, StringDecoder.ds(new byte[]{}));
			m2=new HashMap();
			m2.put(track1LabelKey, StringDecoder.ds(new byte[]{}));
			m2.put(track2LabelKey, StringDecoder.ds(new byte[]{}));
			m2.put(track1ColorKey, StringDecoder.ds(new byte[]{}));
			m2.put(track2ColorKey, StringDecoder.ds(new byte[]{}));
			m2.put(trackStartKey, StringDecoder.ds(new byte[]{}));
			m2.put(trackEndKey, StringDecoder.ds(new byte[]{}));
			m2.put(trackOffsetKey, StringDecoder.ds(new byte[]{}));
			m2.put(trackLengthKey, StringDecoder.ds(new byte[]{}));
			m3=new HashMap();
			m3.put(modeMixAllKey, StringDecoder.ds(new byte[]{}));
			m3.put(modeLeftRightKey, StringDecoder.ds(new byte[]{}));
			m3.put(modeRightLeftKey, StringDecoder.ds(new byte[]{}));
			m4=new HashMap();
			m4.put(modeLabelKey, StringDecoder.ds(new byte[]{}));
			m4.put(volumeLabelKey, StringDecoder.ds(new byte[]{}));
			// The keys in m1 are the ones the constructor passes to getCaption, the keys in m3 go
			// to getFooter, and the keys in m4 go to getItem; the m2 keys are left for the
			// package-private message lookups.
			labelMaps.put(LanguageManager.SECTION_MENU, m1);
			labelMaps.put(LanguageManager.SECTION_MESSAGE_TEXT, m2);
			labelMaps.put(LanguageManager.SECTION_FOOTER_TEXT, m3);
			labelMaps.put(LanguageManager.SECTION_ITEM, m4);
		}// if labelMaps not initialized
		return labelMaps;
	}// getLabelMaps()
	
	@Override
	public final View getFooterView(){
		return footerLayout;
	}// getFooterView()
	
	/**
	 * Does nothing, because all widgets are already set up in the constructor.
	 */
	public final void onShow(){
	}// onShow()
	
	@Override
	public final String getScreenTag(){
		return StringDecoder.ds(new byte[]{});
	}// getTitle()

	@Override
	public final String getKey(){
		return StringDecoder.ds(new byte[]{});
	}// getDescription()
	
	@Override
	public final Map createValueMap(){
		final Map defaultValues=new HashMap();
		defaultValues.put(StringDecoder.ds(new byte[]{}), "");
		defaultValues.put(StringDecoder.ds(new byte[]{}), "");
		defaultValues.put(StringDecoder.ds(new byte[]{}), "");
		return defaultValues;
	}// getDefaultValues()

}// public final class MixerScreen implements FooterPanel, Configurable, SettingsOwner
