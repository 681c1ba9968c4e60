/*
 * Builds the recorder page and keeps it in step with stored settings. setupViews creates a
 * toolbar, a scrollable tools panel from tool_recorder and a footer from footer_record; it runs
 * from the constructor and again from attach. On each run it rereads the SettingsStore through the
 * per-instance preference keys, whose defaults come from createValueMap, and restores the quality
 * choice, output folder, auto-stop and auto-split state and a saved custom format. Recent
 * recordings are listed from recentPaths, with missing files dropped. Static helpers let the
 * listener classes add files, build timestamps and lock or unlock the settings controls as a
 * group.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.res.Configuration;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.recording.Recorder;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.graph.SpectrumAnalyzer;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.DetailListView;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;
import ru.syleno.audio.audioeditor.controls.tools.DestinationView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.SettingsStore;
import ru.syleno.audio.audioeditor.decode.AudioCodec;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.encoders.FlacEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.Mp3LameEncoder;
import ru.syleno.audio.audioeditor.encoders.OpusEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.VorbisEncoderPanel;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class RecorderScreen implements ToolPage, FooterPanel, Configurable, SettingsOwner {

	/**
	 * Translation sections built on the first getTranslationMap call and then cached statically,
	 * so every RecorderScreen instance returns the same map object.
	 */
	private static Map formatPresets;

	/**
	 * Supplies the resource loader, settings store and toolbar host; setupViews reads it at once,
	 * so it must be set before the constructor calls setupViews.
	 */
	MainController context;

	Recorder activeRecorder;
	SpectrumAnalyzer spectrumView;
	private FileExplorerListener fileListener;
	Timecode elapsedTime;
	Timer timeTimer, levelTimer;
	DetailListView recentList;
	DropDownList qualityList, locationList;
	DropDownAdapter qualityAdapter;
	private DestinationView locationAdapter;
	private Button optionsButton;
	PlayPauseButton playButton;
	MyCheckBox autoStopCheck, autoSplitCheck;
	TimeCodeEditText autoStopTimeEdit, autoSplitTimeEdit;
	ToolbarView toolbar;
	ToolbarButton openButton, removeButton;
	private NestedScrollView scrollView;
	LinearLayout toolsView;
	private LinearLayout footerView;
	TextView durationView, sizeView;
	private TextView durationCaption, sizeCaption;
	/**
	 * Both lists are refilled at the end of every setupViews run; lockControls and unlockControls
	 * walk them, and statusViews are also dimmed to half alpha while locked.
	 */
	List statusViews, lockableControls;
	LanguageManager resources;

	/**
	 * Caption keys looked up through resources with this screen as owner; each one is also
	 * registered in getTranslationMap under the section its lookup method reads.
	 */
	private static final String openKey = StringDecoder.ds(new byte[] {});
	private static final String openHintKey = StringDecoder.ds(new byte[] {});
	private static final String removeKey = StringDecoder.ds(new byte[] {});
	private static final String removeAllKey = StringDecoder.ds(new byte[] {});
	private static final String removeAllHintKey = StringDecoder.ds(new byte[] {});

	private static final String qualityKey = StringDecoder.ds(new byte[] {});
	private static final String qualityLabelKey = StringDecoder.ds(new byte[] {});
	private static final String channelKey = StringDecoder.ds(new byte[] {});
	private static final String bitrateKey = StringDecoder.ds(new byte[] {});
	private static final String formatKey = StringDecoder.ds(new byte[] {});
	private static final String formatNoteKey = StringDecoder.ds(new byte[] {});
	private static final String qualityCaptionKey = StringDecoder.ds(new byte[] {});

	private static final String mp3Name = StringDecoder.ds(new byte[] {});
	private static final String oggName = StringDecoder.ds(new byte[] {});
	private static final String aacName = StringDecoder.ds(new byte[] {});
	private static final String aacAltName = StringDecoder.ds(new byte[] {});
	private static final String wavName = StringDecoder.ds(new byte[] {});
	private static final String flacName = StringDecoder.ds(new byte[] {});
	private static final String opusName = StringDecoder.ds(new byte[] {});
	static final String extraKeyA = StringDecoder.ds(new byte[] {});
	static final String extraKeyB = StringDecoder.ds(new byte[] {});
	static final String extraKeyC = StringDecoder.ds(new byte[] {});

	private static final String durationKey = StringDecoder.ds(new byte[] {});
	private static final String locationKey = StringDecoder.ds(new byte[] {});
	private static final String autoStopLabelKey = StringDecoder.ds(new byte[] {});
	private static final String autoSplitLabelKey = StringDecoder.ds(new byte[] {});
	private static final String recentLabelKey = StringDecoder.ds(new byte[] {});
	private static final String durationValueKey = StringDecoder.ds(new byte[] {});
	private static final String sizeValueKey = StringDecoder.ds(new byte[] {});
	private static final String infoKeyY = StringDecoder.ds(new byte[] {});
	private static final String infoKeyZ = StringDecoder.ds(new byte[] {});
	private static final String infoKeyAA = StringDecoder.ds(new byte[] {});
	private static final String infoKeyAB = StringDecoder.ds(new byte[] {});
	private static final String infoKeyAC = StringDecoder.ds(new byte[] {});
	static final String infoKeyAD = StringDecoder.ds(new byte[] {});
	static final String infoKeyAE = StringDecoder.ds(new byte[] {});
	static final String infoKeyAF = StringDecoder.ds(new byte[] {});
	static final String infoKeyAG = StringDecoder.ds(new byte[] {});
	static final String infoKeyAH = StringDecoder.ds(new byte[] {});
	static final String infoKeyAI = StringDecoder.ds(new byte[] {});
	static final String infoKeyAJ = StringDecoder.ds(new byte[] {});
	static final String extraKeyK = StringDecoder.ds(new byte[] {});
	static final String extraKeyL = StringDecoder.ds(new byte[] {});

	static final String MSG_RECORDING_FAILED = StringDecoder.ds(new byte[] {});
	static final String MSG_NO_MIC_PERMISSION = StringDecoder.ds(new byte[] {});
	static final String MSG_NO_STORAGE_PERMISSION = StringDecoder.ds(new byte[] {});
	static final String MSG_DELETE_RECORDING = StringDecoder.ds(new byte[] {});

	/**
	 * Preference keys are instance fields; createValueMap seeds defaults under them and setupViews
	 * reads them back, several through Integer.parseInt, so their stored values must stay integer
	 * text.
	 */
	final String qualityPrefKey = StringDecoder.ds(new byte[] {});
	final String locationPrefKey = StringDecoder.ds(new byte[] {});
	final String autoStopPrefKey = StringDecoder.ds(new byte[] {});
	final String autoSplitPrefKey = StringDecoder.ds(new byte[] {});
	final String autoStopTimePrefKey = StringDecoder.ds(new byte[] {});
	final String autoSplitTimePrefKey = StringDecoder.ds(new byte[] {});
	final String recentPrefKey = StringDecoder.ds(new byte[] {});
	final String sessionBitsPrefKey = StringDecoder.ds(new byte[] {});
	final String sessionChannelsPrefKey = StringDecoder.ds(new byte[] {});
	final String sessionRatePrefKey = StringDecoder.ds(new byte[] {});
	final String sessionPathPrefKey = StringDecoder.ds(new byte[] {});
	final String sessionListPrefKey = StringDecoder.ds(new byte[] {});

	/**
	 * Kept across setupViews rebuilds; setupViews indexes RecorderSwitchMaps.recordStateMap with
	 * recordState - 1, so state codes here are 1-based.
	 */
	int recordState = RecordState.INITIAL;

	String selectedPath;

	/**
	 * Path strings of recent recordings from settings; loadRecentFiles removes entries whose file
	 * no longer exists from this same list.
	 */
	List recentPaths;
	/**
	 * Custom format rebuilt from the session preferences, left unset unless a non-empty session
	 * path and a stored parameter list are both present.
	 */
	FormatConfig savedSession;

	/**
	 * Static bridge so the listener classes, which hold only the screen, can add a finished
	 * recording to the recent list.
	 */
	static void addToRecentList(RecorderScreen screen, File file) {

		screen.addRecentFile(file);
	}

	/**
	 * Views are built during construction, so the context's resource loader and settings store
	 * must already be usable here.
	 */
	public RecorderScreen(MainController context) {

		this.context = context;
		setupViews();
	}

	public final void release() {

	}

	/**
	 * Rebuilds every view and rereads settings using the context stored by the constructor; the
	 * argument is not stored.
	 */
	@Override
	public final void attach(MainController context) {

		setupViews();
	}

	@Override
	public final String getScreenTag() {

		return StringDecoder.ds(new byte[] {});
	}

	@Override
	public final String getKey() {

		return StringDecoder.ds(new byte[] {});
	}

	/**
	 * Default settings: quality index "0" selects the first preset in the quality list, the output
	 * folder is the public Music directory, and both auto options start unchecked as "0". The
	 * session values "3", "0" and "1" are parsed as integers in setupViews, and the session path
	 * default "0" is non-empty, so restoring a saved session then depends only on whether a
	 * parameter list is stored.
	 */
	@Override
	public final Map createValueMap() {

		Map map = new HashMap();

		map.put(qualityPrefKey, "0");
		map.put(locationPrefKey, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath());
		map.put(autoStopPrefKey, "0");
		map.put(autoSplitPrefKey, "0");
		map.put(autoStopTimePrefKey, "");
		map.put(autoSplitTimePrefKey, "");
		map.put(recentPrefKey, new ArrayList());
		map.put(sessionBitsPrefKey, "3");
		map.put(sessionChannelsPrefKey, "0");
		map.put(sessionRatePrefKey, "1");
		map.put(sessionPathPrefKey, "0");

		return map;
	}

	/**
	 * Builds the sections once: menu captions, item labels, format names as message text, hints,
	 * footer captions and descriptions. The auto-stop and auto-split label keys sit in both the
	 * item and description sections; setupViews reads the checkbox labels from the description
	 * section.
	 */
	@Override
	public final Map getTranslationMap() {

		if (formatPresets == null) {
			Map menuMap = new HashMap();
			menuMap.put(openKey, StringDecoder.ds(new byte[] {}));
			menuMap.put(openHintKey, StringDecoder.ds(new byte[] {}));
			menuMap.put(removeKey, StringDecoder.ds(new byte[] {}));
			menuMap.put(removeAllKey, StringDecoder.ds(new byte[] {}));
			menuMap.put(removeAllHintKey, StringDecoder.ds(new byte[] {}));

			Map messageMap = new HashMap();
			messageMap.put(mp3Name, StringDecoder.ds(new byte[] {}));
			messageMap.put(oggName, StringDecoder.ds(new byte[] {}));
			messageMap.put(aacName, StringDecoder.ds(new byte[] {}));
			messageMap.put(aacAltName, StringDecoder.ds(new byte[] {}));
			messageMap.put(wavName, StringDecoder.ds(new byte[] {}));
			messageMap.put(flacName, StringDecoder.ds(new byte[] {}));
			messageMap.put(opusName, StringDecoder.ds(new byte[] {}));
			messageMap.put(extraKeyA, StringDecoder.ds(new byte[] {}));
			messageMap.put(extraKeyB, StringDecoder.ds(new byte[] {}));
			messageMap.put(extraKeyC, StringDecoder.ds(new byte[] {}));

			Map footerMap = new HashMap();
			footerMap.put(qualityKey, StringDecoder.ds(new byte[] {}));
			footerMap.put(qualityLabelKey, StringDecoder.ds(new byte[] {}));
			footerMap.put(channelKey, StringDecoder.ds(new byte[] {}));
			footerMap.put(bitrateKey, StringDecoder.ds(new byte[] {}));
			footerMap.put(formatKey, StringDecoder.ds(new byte[] {}));
			footerMap.put(qualityCaptionKey, StringDecoder.ds(new byte[] {}));
			footerMap.put(formatNoteKey, StringDecoder.ds(new byte[] {}));

			Map labelMap = new HashMap();
			labelMap.put(durationKey, StringDecoder.ds(new byte[] {}));
			labelMap.put(locationKey, StringDecoder.ds(new byte[] {}));
			labelMap.put(autoStopLabelKey, StringDecoder.ds(new byte[] {}));
			labelMap.put(autoSplitLabelKey, StringDecoder.ds(new byte[] {}));
			labelMap.put(recentLabelKey, StringDecoder.ds(new byte[] {}));
			labelMap.put(durationValueKey, StringDecoder.ds(new byte[] {}));
			labelMap.put(sizeValueKey, StringDecoder.ds(new byte[] {}));

			labelMap.put(infoKeyY, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyZ, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAA, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAB, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAC, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAD, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAE, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAF, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAG, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAH, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAI, StringDecoder.ds(new byte[] {}));
			labelMap.put(infoKeyAJ, StringDecoder.ds(new byte[] {}));

			Map extraMap = new HashMap();
			extraMap.put(extraKeyK, StringDecoder.ds(new byte[] {}));
			extraMap.put(extraKeyL, StringDecoder.ds(new byte[] {}));

			Map extraMap2 = new HashMap();
			extraMap2.put(autoSplitLabelKey, StringDecoder.ds(new byte[] {}));
			extraMap2.put(autoStopLabelKey, StringDecoder.ds(new byte[] {}));

			formatPresets = new HashMap();
			formatPresets.put(LanguageManager.SECTION_MENU, menuMap);
			formatPresets.put(LanguageManager.SECTION_ITEM, labelMap);
			formatPresets.put(LanguageManager.SECTION_MESSAGE_TEXT, messageMap);
			formatPresets.put(LanguageManager.SECTION_HINT_TEXT, extraMap);
			formatPresets.put(LanguageManager.SECTION_FOOTER_TEXT, footerMap);
			formatPresets.put(LanguageManager.SECTION_DESCRIPTION, extraMap2);
		}

		return formatPresets;
	}

	/**
	 * The scroll view wraps toolsView, which setupViews adds to it.
	 */
	@Override
	public final View getContentView() {

		return scrollView;
	}

	@Override
	public final View getFooterView() {

		return footerView;
	}

	/**
	 * Same footer layout as getFooterView, typed as ViewGroup for callers that add children.
	 */
	public final ViewGroup getFooterLayout() {

		return footerView;
	}

	@Override
	public final ToolbarView getToolbar() {

		return toolbar;
	}

	private void setupViews() {

		// A new scroll view and newly inflated panels on each call mean toolsView never already
		// has a parent when it is added below, and views from an earlier run are dropped.
		scrollView = new NestedScrollView(MainController.getContext());

		resources = context.getResourceLoader();
		SettingsStore settings = context.getSettingsStore();
		recentPaths = context.getSettingsStore().getListValue(this, recentPrefKey);

		// Falls back to an empty list so loadRecentFiles and later additions can work with no
		// stored history.
		if (recentPaths == null) {
			recentPaths = new ArrayList();
		}

		// Button order is exit, spacer, open, spacer, remove, remove all; only the open and remove
		// buttons are kept in fields.
		toolbar = new ToolbarView(context);
		toolbar.addIconButton(R.drawable.toolbar_icon_exit, new RecorderExitClickListener(this));

		toolbar.addSpacer();

		openButton = toolbar.addButton(R.drawable.toolbar_icon_fileopen, new OpenRecentClickListener(this),
				resources.getCaption(this, openKey), true);

		toolbar.addSpacer();

		removeButton = toolbar.addButton(R.drawable.toolbar_icon_itemremove, new DeleteConfirmClickListener(this),
				resources.getCaption(this, removeKey), true);

		toolbar.addPlainButton(R.drawable.toolbar_icon_removeall_r, new ClearAllClickListener(this),
				resources.getCaption(this, removeAllKey));

		toolsView = (LinearLayout) MainController.inflateLayout(R.layout.tool_recorder);
		footerView = (LinearLayout) MainController.inflateLayout(R.layout.footer_record);

		spectrumView = (SpectrumAnalyzer) footerView.findViewById(R.id.footer_recorder_specanalyzer);
		qualityList = (DropDownList) toolsView.findViewById(R.id.recorder_ddl_quality);
		locationList = (DropDownList) toolsView.findViewById(R.id.recorder_ddl_location);

		autoStopCheck = (MyCheckBox) toolsView.findViewById(R.id.recorder_cb_autostop);
		autoSplitCheck = (MyCheckBox) toolsView.findViewById(R.id.recorder_cb_autosplit);

		autoStopTimeEdit = (TimeCodeEditText) toolsView.findViewById(R.id.recorder_et_autostop);
		autoSplitTimeEdit = (TimeCodeEditText) toolsView.findViewById(R.id.recorder_et_autosplit);
		// Both time edits start at zero and are overwritten below by the stored time strings.
		autoStopTimeEdit.setTimecode(new Timecode("00:00:00.00"));
		autoSplitTimeEdit.setTimecode(new Timecode("00:00:00.00"));
		recentList = (DetailListView) toolsView.findViewById(R.id.recorder_dlv_recent);
		// One listener is shared: the list gets it here and addRecentFile passes it to every item,
		// so it must exist before loadRecentFiles runs.
		fileListener = new StateChangeListener(this);
		recentList.setExplorerListener(fileListener);
		optionsButton = (Button) toolsView.findViewById(R.id.recorder_btn_customoptions);

		qualityAdapter = new DropDownAdapter(context);

		durationCaption = (TextView) footerView.findViewById(R.id.recorder_footer_tv_duration_c);
		durationView = (TextView) footerView.findViewById(R.id.recorder_footer_tv_duration_v);
		sizeCaption = (TextView) footerView.findViewById(R.id.recorder_footer_tv_filesize_c);
		sizeView = (TextView) footerView.findViewById(R.id.recorder_footer_tv_filesize_v);

		// Created only when missing, so a rebuild through attach keeps the elapsed time already
		// counted.
		if (elapsedTime == null) {
			elapsedTime = new Timecode(0L);
		}

		// Populate quality list

		Map orderedPreset1 = new HashMap();
		// Parameter maps for the quality presets; each is wrapped in a FormatConfig with 2
		// channels and a sample rate. Adapter order, not variable number, sets the index stored
		// under qualityPrefKey: 0 Vorbis -1.0, 1 Opus 64 at 24000, 2 Vorbis 2.7, 3 MP3 160, 4
		// Vorbis 6.0, 5 MP3 VBR 0, 6 WAV 16-bit, 7 FLAC level 8. Reordering entries changes what a
		// saved index selects.
		orderedPreset1.put(VorbisEncoderPanel.modeKey, VorbisEncoderPanel.modeVbrQuality);
		orderedPreset1.put(VorbisEncoderPanel.qualityKey, "-1.0");

		Map orderedPreset2 = new HashMap();
		orderedPreset2.put(OpusEncoderPanel.brModeKey, OpusEncoderPanel.brModeCvbrValue);
		orderedPreset2.put(OpusEncoderPanel.bitrateKey, "64");
		orderedPreset2.put(OpusEncoderPanel.rangeKey, OpusEncoderPanel.rangeValue0);
		orderedPreset2.put(OpusEncoderPanel.rangeKey, OpusEncoderPanel.rangeValue0);
		orderedPreset2.put(OpusEncoderPanel.signalTypeKey, OpusEncoderPanel.signalTypeValue2);

		Map orderedPreset3 = new HashMap();
		orderedPreset3.put(VorbisEncoderPanel.modeKey, VorbisEncoderPanel.modeVbrQuality);
		orderedPreset3.put(VorbisEncoderPanel.qualityKey, "2.7");

		Map orderedPreset6 = new HashMap();
		orderedPreset6.put(Mp3LameEncoder.keyBitrate, "160");
		orderedPreset6.put(Mp3LameEncoder.keyEncoderQuality, "0");
		orderedPreset6.put(Mp3LameEncoder.keyStereoMode, Mp3LameEncoder.valueJointStereo);
		orderedPreset6.put(Mp3LameEncoder.keySampleRate, "44100");

		Map orderedPreset4 = new HashMap();
		orderedPreset4.put(VorbisEncoderPanel.modeKey, VorbisEncoderPanel.modeVbrQuality);
		orderedPreset4.put(VorbisEncoderPanel.qualityKey, "6.0");

		Map orderedPreset7 = new HashMap();
		orderedPreset7.put(Mp3LameEncoder.keyVbrQuality, "0");
		orderedPreset7.put(Mp3LameEncoder.keyEncoderQuality, "0");
		orderedPreset7.put(Mp3LameEncoder.keyStereoMode, Mp3LameEncoder.valueJointStereo);
		orderedPreset7.put(Mp3LameEncoder.keySampleRate, "44100");

		Map orderedPreset5 = new HashMap();
		orderedPreset5.put(FlacEncoderPanel.COMPRESSION_KEY, "8");

		Map orderedPreset8 = new HashMap();
		orderedPreset8.put(WavResampleWriter.RATE_KEY, "44100");
		orderedPreset8.put(WavResampleWriter.BITS_KEY, "16");

		// The opus entry at index 1 is the only one with a 24000 rate; the rest use 44100.
		qualityAdapter.addItem(resources.getFooter(this, qualityKey) + StringDecoder.ds(new byte[] {}),
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset1, 2, 44100));
		qualityAdapter.addItem(resources.getFooter(this, qualityLabelKey) + StringDecoder.ds(new byte[] {}) + resources.getString2(LanguageManager.KEY_LABEL)
				+ StringDecoder.ds(new byte[] {}),
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset2, 2, 24000));
		qualityAdapter.addItem(resources.getFooter(this, channelKey) + StringDecoder.ds(new byte[] {}),
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset3, 2, 44100));
		qualityAdapter.addItem(resources.getFooter(this, channelKey) + StringDecoder.ds(new byte[] {}) + resources.getString2(LanguageManager.KEY_LABEL)
				+ ")",
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset6, 2, 44100));
		qualityAdapter.addItem(resources.getFooter(this, bitrateKey) + StringDecoder.ds(new byte[] {}),
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset4, 2, 44100));
		qualityAdapter.addItem(resources.getFooter(this, bitrateKey) + StringDecoder.ds(new byte[] {}),
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset7, 2, 44100));
		qualityAdapter.addItem(resources.getFooter(this, formatKey) + StringDecoder.ds(new byte[] {}),
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset8, 2, 44100));
		qualityAdapter.addItem(resources.getFooter(this, formatKey) + StringDecoder.ds(new byte[] {}) + resources.getFooter(this, formatNoteKey)
				+ StringDecoder.ds(new byte[] {}),
				new FormatConfig(StringDecoder.ds(new byte[] {}), orderedPreset5, 2, 44100));

		qualityAdapter.setCaption(resources.getFooter(this, qualityCaptionKey));
		qualityList.setAdapter(qualityAdapter);
		// Restores the saved preset by position; the default "0" selects the first entry added
		// above.
		qualityList.selectIndex(Integer.parseInt(settings.getStringValue(this, qualityPrefKey)));

		locationAdapter = new DestinationView(context);
		// The location list shows a folder chosen through the list, not typed text;
		// OutputDirChangeListener handles changes.
		locationAdapter.setEditable(false);
		locationList.setAdapter(locationAdapter);
		locationList.setListener(new OutputDirChangeListener(this));

		// The stored path is passed through FileTaskController.decodePath before use; it is kept
		// only if it is an existing directory.
		File destinationFolder = new File(FileTaskController.decodePath(settings.getStringValue(this, locationPrefKey)));

		if ((destinationFolder.exists()) && (destinationFolder.isDirectory())) {
			locationList.setPath(destinationFolder.getPath());

		} else {
			// Fallback is a VoiceRecordings folder under the external storage root, created if
			// absent. The exists check is repeated because mkdirs can fail, and then the storage
			// root itself is used. The fallback path is not written back to settings here.
			destinationFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/VoiceRecordings");

			if (!destinationFolder.exists()) {
				destinationFolder.mkdirs();
			}

			if (destinationFolder.exists()) {
				locationList.setPath(destinationFolder.getPath());
			} else {
				locationList.setPath(Environment.getExternalStorageDirectory().getPath());
			}
		}

		playButton = (PlayPauseButton) footerView.findViewById(R.id.recorder_ppb);
		// Record mode is set before the listener, which receives the settings store as well as the
		// screen.
		playButton.setRecordMode(true);
		playButton.setListener(new RecordPermissionListener(this, settings));

		autoStopCheck.setCheckListener(new RecordCheckChangeListener(this, settings));
		autoStopTimeEdit.setTimeString(settings.getStringValue(this, autoStopTimePrefKey));

		// Only the exact strings "0" and "1" change the checkbox; any other stored value leaves it
		// as the layout created it before updateState runs.
		if (settings.getStringValue(this, autoStopPrefKey).equals("0")) {
			autoStopCheck.setCheckedState(false);
		}

		if (settings.getStringValue(this, autoStopPrefKey).equals("1")) {
			autoStopCheck.setCheckedState(true);
		}

		autoStopCheck.updateState();

		autoSplitCheck.setCheckListener(new AutoSplitCheckListener(this, settings));
		autoSplitTimeEdit.setTimeString(settings.getStringValue(this, autoSplitTimePrefKey));

		if (settings.getStringValue(this, autoSplitPrefKey).equals("0")) {
			autoSplitCheck.setCheckedState(false);
		}

		if (settings.getStringValue(this, autoSplitPrefKey).equals("1")) {
			autoSplitCheck.setCheckedState(true);
		}

		autoSplitCheck.updateState();

		optionsButton.setIcon(R.drawable.toolbar_icon_settings);
		optionsButton.setOnClickListener(new RecorderOptionsClickListener(this, settings));

		// Text changes in each time edit reach a listener with the settings store.
		autoStopTimeEdit.setTextListener(new SetStartTextListener(this, settings));
		autoSplitTimeEdit.setTextListener(new SetEndTextListener(this, settings));

		// restore the button look for the current record state
		switch (RecorderSwitchMaps.recordStateMap[recordState - 1]) {
		case 1:
			playButton.showPlayState();
			break;

		case 2:
			playButton.showPauseState();
			break;

		default:
			break;
		}

		// Added only after all tool views are configured; getContentView returns this scroll view.
		scrollView.addView(toolsView);

		TextView recentLabel = (TextView) toolsView.findViewById(R.id.tv_rec_recent);
		TextView qualityLabel = (TextView) toolsView.findViewById(R.id.tv_recquality);
		TextView locationLabel = (TextView) toolsView.findViewById(R.id.tv_recfileloc);

		// These lookups return the same footer views as durationCaption and sizeCaption.
		TextView durationCaptionView = (TextView) footerView.findViewById(R.id.recorder_footer_tv_duration_c);
		TextView sizeCaptionView = (TextView) footerView.findViewById(R.id.recorder_footer_tv_filesize_c);

		// Sizing runnables are posted so they run after toolsView is laid out; landscape and
		// portrait use different runnables, and any other orientation value posts none.
		int orientation = MainController.getContext().getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			toolsView.post(new PanelHeightUpdater(this, recentLabel));
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			toolsView.post(new RecordingLayoutResizer(this, recentLabel));
		}

		recentLabel.setText(resources.getItem(this, recentLabelKey));
		qualityLabel.setText(resources.getItem(this, durationKey));
		durationCaptionView.setText(resources.getItem(this, durationValueKey));
		sizeCaptionView.setText(resources.getItem(this, sizeValueKey));
		locationLabel.setText(resources.getItem(this, locationKey));
		autoSplitCheck.setLabel(resources.getDescription(this, autoSplitLabelKey));
		autoStopCheck.setLabel(resources.getDescription(this, autoStopLabelKey));

		// Needs resources and fileListener, set above, because addRecentFile uses both.
		loadRecentFiles();

		// Load saved params

		String sessionPath = settings.getStringValue(this, sessionPathPrefKey);

		// Each stored entry is split on ":=", so "rate:=44100" puts key "rate" with value "44100".
		// An entry without the separator makes strings1[1] throw ArrayIndexOutOfBoundsException,
		// and with more than one separator only the text between the first two is kept.
		if (((sessionPath != null) && (!sessionPath.equals("")))) {
			int sessionDepth = Integer.parseInt(settings.getStringValue(this, sessionBitsPrefKey));
			int sessionChannelCount = Integer.parseInt(settings.getStringValue(this, sessionChannelsPrefKey));
			int sessionRate = Integer.parseInt(settings.getStringValue(this, sessionRatePrefKey));

			Map params = new HashMap();

			List paramStringList = settings.getListValue(this, sessionListPrefKey);

			if (paramStringList != null) {

				for (String paramStringX : (List<String>) paramStringList) {
					String[] strings1 = paramStringX.split(":=");
					params.put(strings1[0], strings1[1]);
				}

				// The FormatConfig bitrate field is set from the value stored under
				// sessionBitsPrefKey after construction.
				savedSession = new FormatConfig(sessionPath, params, sessionChannelCount, sessionRate);
				savedSession.bitrate = sessionDepth;
			}
		}

		// Quality and location labels are dimmed when locked; the lockable list includes both time
		// edits, which unlockControls then sets from their checkboxes.
		statusViews = new ArrayList();
		lockableControls = new ArrayList();

		statusViews.add(qualityLabel);
		statusViews.add(locationLabel);

		lockableControls.add(qualityList);
		lockableControls.add(optionsButton);
		lockableControls.add(locationList);
		lockableControls.add(autoSplitCheck);
		lockableControls.add(autoStopCheck);
		lockableControls.add(autoSplitTimeEdit);
		lockableControls.add(autoStopTimeEdit);
	}

	/**
	 * Rebuilds the recent list from recentPaths. The index moves on only when a file is kept,
	 * because remove shifts the next path into slot i: for [a, gone, c], a stays at 0, gone is
	 * removed at 1, and c moves to 1 and is kept. The pruned list is not saved here.
	 */
	private void loadRecentFiles() {

		recentList.clearItems();

		if (recentPaths != null) {

			for (int i = 0; i < recentPaths.size();) {
				File file = new File((String) recentPaths.get(i));

				if (file.exists()) {
					addRecentFile(file);
					i++;
				} else {
					recentPaths.remove(i);
				}
			}
		}
	}

	/**
	 * Adds nothing for files that are missing, unreadable or that AudioDecoder.getFileInfo returns
	 * null for.
	 */
	void addRecentFile(File file) {

		if (file.exists() && file.canRead()) {

			AudioFileInfo fileInfo = AudioDecoder.getFileInfo(file
					.getPath());

			if (fileInfo != null) {
				String formatString = "";

				// The format name comes from RecorderSwitchMaps.audioFormatMap indexed by the
				// codec ordinal; a mapped value without a case leaves the name empty.
				switch (RecorderSwitchMaps.audioFormatMap[fileInfo.codec.ordinal()]) {

				case 1:
					formatString = resources.getMessage(this, mp3Name);
					break;

				case 2:
					formatString = resources.getMessage(this, oggName);
					break;

				case 3:
					formatString = resources.getMessage(this, aacName);
					break;

				case 4:
					formatString = resources.getMessage(this, aacAltName);
					break;

				case 5:
					formatString = resources.getMessage(this, wavName);
					break;

				case 6:
					formatString = resources.getMessage(this, flacName);
					break;

				case 7:
					formatString = resources.getMessage(this, opusName);
					break;

				default:
					break;
				}

				// The sample rate is shown in thousands with one decimal, so 44100 becomes "44.1",
				// followed by the KEY_BUTTON string. String.format uses the default locale, so the
				// decimal separator can be a comma.
				String extraString1 = String.format("%.1f", fileInfo.sampleRate / 1000f) + " " + resources.getString2(LanguageManager.KEY_BUTTON);

				String codecString = "";

				// Both AAC variants and any codec without a case, AMR among them, give an empty
				// codec name, leaving the line starting with "/".
				switch (fileInfo.codec) {

				case MP3:
					codecString = "MPEG Audio Layer-3";
					break;

				case OGG_VORBIS:
					codecString = "Ogg Vorbis";
					break;

				case AAC_ADTS:
					codecString = "";
					break;

				case AAC_M4A:
					codecString = "";
					break;

				case PCM_WAVE:
					codecString = "PCM-Wave";
					break;

				case FLAC:
					codecString = "FLAC";
					break;

				case OPUS:
					codecString = "OPUS";
					break;

				default:
					break;
				}

				// Size is the byte length over 1,000,000 with two decimals: 3,500,000 bytes gives
				// "3.50", followed by the KEY_INFO string in brackets.
				String extraString2 = codecString + "/" + formatString + "/" + extraString1 + " (" + String.format("%.2f", file.length() / 1000000f) + " "
						+ resources.getString2(LanguageManager.KEY_INFO) + ")";

				// The item shows the file name with its parent folder, stores the File itself and
				// uses the shared listener.
				recentList.addItem(file.getName(), file.getParentFile().getPath(), extraString2, file, getFileIconResource(fileInfo.codec), fileListener, null);
			}
		}
	}

	/**
	 * Both AAC variants share one icon, AMR has its own, and any other codec returns 0.
	 */
	private static int getFileIconResource(AudioCodec format) {

		switch (format) {
		case MP3:
			return R.drawable.fileicon_voice_mp3_n;
		case OGG_VORBIS:
			return R.drawable.fileicon_voice_ogg_n;
		case AAC_ADTS:
			return R.drawable.fileicon_voice_aac_n;
		case AAC_M4A:
			return R.drawable.fileicon_voice_aac_n;

		case PCM_WAVE:
			return R.drawable.fileicon_voice_wav_n;
		case FLAC:
			return R.drawable.fileicon_voice_flac_n;
		case OPUS:
			return R.drawable.fileicon_voice_opus_n;
		case AMR:
			return R.drawable.fileicon_amr_n;
		default:
			return 0;
		}
	}

	/**
	 * Paired with unlockControls, which calls restoreEnabled on the toolbar after this call's
	 * disableEnabled.
	 */
	static void lockControls(RecorderScreen screen) {

		screen.toolbar.disableEnabled();

		for (TextView view : (List<TextView>) screen.statusViews) {
			view.setEnabled(false);
			view.setAlpha(0.5F);
		}

		for (View view : (List<View>) screen.lockableControls) {
			view.setEnabled(false);
		}
	}

	// builds a timestamp from the current date and time
	static String createTimestamp(RecorderScreen screen) {

		// Builds yyyyMMdd_HHmmss from the current calendar fields, each two-digit field
		// zero-padded. Calendar.MONTH is zero-based, so March (2) becomes "03".
		Calendar instance = Calendar.getInstance();

		return Integer.toString(instance.get(Calendar.YEAR)) + String.format("%02d", instance.get(Calendar.MONTH) + 1)
				+ String.format("%02d", instance.get(Calendar.DAY_OF_MONTH)) + "_"
				+ String.format("%02d", instance.get(Calendar.HOUR_OF_DAY))
				+ String.format("%02d", instance.get(Calendar.MINUTE))
				+ String.format("%02d", instance.get(Calendar.SECOND));
	}

	/**
	 * All views are re-enabled first, then each time edit follows its checkbox, so an unchecked
	 * auto option keeps its time edit disabled.
	 */
	static void unlockControls(RecorderScreen screen) {

		screen.toolbar.restoreEnabled();

		for (TextView view : (List<TextView>) screen.statusViews) {
			view.setEnabled(true);
			view.setAlpha(1.0F);
		}

		for (View view : (List<View>) screen.lockableControls) {
			view.setEnabled(true);
		}

		screen.autoSplitTimeEdit.setEnabled(screen.autoSplitCheck.isCheckedState());
		screen.autoStopTimeEdit.setEnabled(screen.autoStopCheck.isCheckedState());
	}
}
