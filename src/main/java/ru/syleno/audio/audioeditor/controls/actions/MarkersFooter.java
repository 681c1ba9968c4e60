/*
 * Drives the marker editing screen and its export step. The constructor builds two toolbars, the
 * markers toolbar and a settings toolbar used during export. It inflates the marker edit footer
 * and the export footer, loads the current markers into a MarkersList, and restores the saved
 * destination and format from the SettingsStore. Button and selection listeners in this package
 * reach into the package-private fields to switch the activity between these views. The paths map
 * holds the defaults and is handed out as the settings value map, and getTranslationMap supplies
 * the captions the constructor looks up.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.std.MyEditText;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownStyle;
import ru.syleno.audio.audioeditor.controls.tools.DestinationView;
import ru.syleno.audio.audioeditor.controls.tools.MarkersList;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.encoders.FilterInfo;
import ru.syleno.audio.audioeditor.encoders.Mp3LameEncoder;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.SettingsStore;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class MarkersFooter implements FooterPanel, Configurable, SettingsOwner {
	/**
	 * Package-visible translation keys: packageKey goes in the menu section and groupKey in the
	 * message-text section of getTranslationMap.
	 */
	static final String packageKey = StringDecoder.ds(new byte[] {});

	static final String groupKey = StringDecoder.ds(new byte[] {});
	MainController activity;
	ToolbarView toolbar;
	LinearLayout exportFooter;
	LinearLayout root;
	LinearLayout markersFooter;
	LinearLayout editContainer;
	MarkersList markersList;
	/**
	 * exportFormats is rebuilt from currentFormat's name each time the settings view is opened.
	 */
	PanelBase exportFormats;
	FilterInfo currentFormat;
	/**
	 * Kept so their enabled state can change later: removeButton follows whether a marker is
	 * selected, and exportButton whether any markers exist.
	 */
	ToolbarButton removeButton;
	ToolbarButton exportButton;
	ToolbarView settingsToolbar;
	DropDownList destinationList;
	MarkersExportTask exportTask;
	private DropDownList formatList;
	TimeCodeEditText timeCodeEditor;
	MyEditText nameEditor;
	private DestinationView destinationAdapter;
	LanguageManager localizer;
	Map extras;
	private boolean dirty = false;

	/**
	 * Built on the first getTranslationMap call and then shared by all instances.
	 */
	private static Map localizedStrings;

	/**
	 * Caption keys looked up through the LanguageManager; each one is also given a text in the
	 * menu section of getTranslationMap.
	 */
	private static final String applyTooltipKey = StringDecoder.ds(new byte[] {});
	private static final String removeTooltipKey = StringDecoder.ds(new byte[] {});
	private static final String removeAllTooltipKey = StringDecoder.ds(new byte[] {});
	private static final String extraKey = StringDecoder.ds(new byte[] {});
	private static final String markerTooltipKey = StringDecoder.ds(new byte[] {});
	private static final String settingsTooltipKey = StringDecoder.ds(new byte[] {});
	private static final String startTooltipKey = StringDecoder.ds(new byte[] {});

	private static final String pathLabelKey = StringDecoder.ds(new byte[] {});
	/**
	 * Keys for the destination and format entries, used both in paths and in the SettingsStore.
	 */
	private final String pathKey = StringDecoder.ds(new byte[] {});
	private final String formatKey = StringDecoder.ds(new byte[] {});

	/**
	 * Label keys for the four footer labels, kept in the item section of getTranslationMap.
	 */
	private static final String nameLabelKey = StringDecoder.ds(new byte[] {});

	private static final String timeCodeLabelKey = StringDecoder.ds(new byte[] {});

	private static final String destLabelKey = StringDecoder.ds(new byte[] {});

	private static final String formatLabelKey = StringDecoder.ds(new byte[] {});

	/**
	 * Default settings, the destination folder and the format name, filled in by the constructor
	 * and returned by createValueMap.
	 */
	private Map paths = new HashMap();

	public MarkersFooter(MainController _activity) {
		activity = _activity;
		// The localizer has to be set before any getCaption or getItem call below, including the
		// ones inside createFooters.
		localizer = activity.getResourceLoader();
		// Default export folder is Music under external storage, else Sound, else the external
		// storage root; the only test is whether each folder exists.
		File defaultDir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Music");
		if (!defaultDir.exists()) {
			defaultDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Sound");
			if (!defaultDir.exists())
				defaultDir = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath());
		}
		paths.put(pathKey, defaultDir.getPath());
		// The default format is the name reported by a new Mp3LameEncoder's info.
		paths.put(formatKey, new Mp3LameEncoder().getInfo().getName());

		toolbar = new ToolbarView(activity);
		settingsToolbar = new ToolbarView(activity);
		// Markers toolbar order: exit, spacer, apply, spacer, remove and remove all, spacer,
		// export.
		toolbar.addIconButton(R.drawable.toolbar_icon_exit, new MarkersExitClickListener(
				this));
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_apply,
				new MarkersListApplyClickListener(this), localizer.getCaption(this,
						applyTooltipKey));
		toolbar.addSpacer();
		removeButton = toolbar.addButton(R.drawable.toolbar_icon_itemremove,
				new EnableButtonsClickListener(this), localizer.getCaption(this,
						removeTooltipKey), true);
		toolbar.addPlainButton(R.drawable.toolbar_icon_removeall_r,
				new DisableButtonsClickListener(this), localizer.getCaption(this,
						removeAllTooltipKey));
		toolbar.addSpacer();
		exportButton = toolbar.addPlainButton(R.drawable.toolbar_icon_markersexport,
				new RelayoutClickListener(this), localizer
						.getCaption(this, markerTooltipKey));

		// Settings toolbar: back to the marker editor, open the format settings, and start
		// processing.
		settingsToolbar.addIconButton(R.drawable.toolbar_icon_exit,
				new MarkersBackListener(this));
		settingsToolbar.addSpacer();
		settingsToolbar.addPlainButton(R.drawable.toolbar_icon_settings,
				new MarkersSettingsListener(this), localizer.getCaption(this,
						settingsTooltipKey));
		settingsToolbar.addPlainButton(R.drawable.toolbar_icon_start,
				new ProcessClickListener(this), localizer.getCaption(this,
						startTooltipKey));
		markersList = new MarkersList(activity);
		markersList.setLayoutParams(new TableRow.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		// Markers are loaded here so that the enabled state of exportButton can be set from their
		// count at the end.
		markersList.setMarkers(activity.getToolbarController().getMarkers());

		// createFooters assigns destinationList and formatList, so it has to run before they are
		// used below.
		createFooters();

		markersList.setListener(new MarkersSelectionListener(this));
		float density = MainController.getContext().getResources().getDisplayMetrics().density;

		root = new LinearLayout(MainController.getContext());
		root.setOrientation(LinearLayout.VERTICAL);

		// editContainer is the placeholder that MarkersSettingsListener fills with the format's
		// settings view.
		editContainer = new LinearLayout(MainController.getContext());
		root.addView(editContainer);
		editContainer.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));

		// The saved values replace the drop-down defaults, and the stored format name then picks
		// which PanelBase panel is built and becomes currentFormat.
		SettingsStore store = activity.getSettingsStore();
		destinationList.setValue(store.getStringValue(this, pathKey));
		String formatValue = store.getStringValue(this, formatKey);
		formatList.setValue(formatValue);
		exportFormats = PanelBase.createPanelWith(formatValue, activity);
		currentFormat = exportFormats.getInfo();

		// Export is enabled only when at least one marker exists.
		exportButton.setEnabled(markersList.getMarkers().size() > 0);
	}

	/**
	 * Inflates the marker edit footer and the export footer, wires up their editors and
	 * drop-downs, and sets the label texts from the localizer.
	 */
	private void createFooters() {
		markersFooter = (LinearLayout) MainController.inflateLayout(R.layout.footer_markers_editmode);
		nameEditor = (MyEditText) markersFooter
				.findViewById(R.id.footer_markersedit_et_setname);
		timeCodeEditor = (TimeCodeEditText) markersFooter
				.findViewById(R.id.footer_markersedit_et_timecode);
		nameEditor.addTextChangedListener(new SearchTextWatcher(this));
		timeCodeEditor.setListener(new PositionChangeListener(this));
		// Both editors stay disabled until MarkersSelectionListener sees a selection.
		nameEditor.setEnabled(false);
		timeCodeEditor.setEnabled(false);

		exportFooter = (LinearLayout) MainController
				.inflateLayout(R.layout.footer_export);
		destinationList = (DropDownList) exportFooter
				.findViewById(R.id.footer_markersexport_ddl_dest);
		formatList = (DropDownList) exportFooter
				.findViewById(R.id.footer_markersexport_ddl_fmt);
		destinationList.setStyle(DropDownStyle.FOOTER);
		formatList.setStyle(DropDownStyle.FOOTER);

		destinationAdapter = new DestinationView(activity);
		destinationList.setAdapter(destinationAdapter);

		DropDownAdapter adapter = new DropDownAdapter(activity);
		// The format list gets one entry per panel info from PanelBase, keyed by its name, and
		// starts at the first entry; the constructor may then replace it with the saved format.
		for (FilterInfo info : PanelBase.getPanelInfos()) {
			adapter.addItem(info.getName(), info);
		}
		formatList.setAdapter(adapter);
		formatList.setSelection(0);
		formatList.setListener(new EffectSelectListener(this));

		TextView lblName = (TextView) markersFooter
				.findViewById(R.id.footer_markersedit_tv_setname);
		TextView lblTimeCode = (TextView) markersFooter
				.findViewById(R.id.footer_markersedit_tv_settimecode);
		TextView lblDest = (TextView) exportFooter
				.findViewById(R.id.footer_markersexport_tv_dest);
		TextView lblFmt = (TextView) exportFooter
				.findViewById(R.id.footer_markersexport_tv_fmt);

		lblName.setText(localizer.getItem(this, nameLabelKey));
		lblTimeCode.setText(localizer.getItem(this, timeCodeLabelKey));
		lblDest.setText(localizer.getItem(this, destLabelKey));
		lblFmt.setText(localizer.getItem(this, formatLabelKey));
	}

	@Override
	public final ToolbarView getToolbar() {
		return toolbar;
	}

	@Override
	public final View getFooterView() {
		return markersFooter;
	}

	@Override
	public final View getContentView() {
		return markersList;
	}

	/**
	 * Builds the map lazily on the first call, with one map per LanguageManager section: menu
	 * texts for the tooltips and the path label, a message text for groupKey, and item texts for
	 * the four footer labels.
	 */
	@Override
	public final Map getTranslationMap() {
		if (localizedStrings == null) {
			localizedStrings = new HashMap();
			Map menuStrings = new HashMap();
			menuStrings.put(applyTooltipKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(removeTooltipKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(removeAllTooltipKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(extraKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(markerTooltipKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(settingsTooltipKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(startTooltipKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(packageKey, StringDecoder.ds(new byte[] {}));
			menuStrings.put(pathLabelKey, StringDecoder.ds(new byte[] {}));

			Map messageTexts = new HashMap();
			messageTexts.put(groupKey, StringDecoder.ds(new byte[] {}));

			Map items = new HashMap();
			items.put(nameLabelKey, StringDecoder.ds(new byte[] {}));
			items.put(timeCodeLabelKey, StringDecoder.ds(new byte[] {}));
			items.put(destLabelKey, StringDecoder.ds(new byte[] {}));
			items.put(formatLabelKey, StringDecoder.ds(new byte[] {}));

			localizedStrings.put(LanguageManager.SECTION_MENU, menuStrings);
			localizedStrings.put(LanguageManager.SECTION_MESSAGE_TEXT, messageTexts);
			localizedStrings.put(LanguageManager.SECTION_ITEM, items);
		}
		return localizedStrings;
	}

	@Override
	public final String getKey() {
		return StringDecoder.ds(new byte[] {});
	}

	/**
	 * Returns the paths map itself, so any change made through the returned map changes the
	 * defaults too.
	 */
	@Override
	public final Map createValueMap() {
		return paths;
	}

	/**
	 * Sets the destination and format drop-downs back to the defaults held in paths.
	 */
	public final void resetPaths() {
		destinationList.setValue((String) paths.get(pathKey));
		formatList.setValue((String) paths.get(formatKey));
	}

	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[] {});
	}

	// True when every span between consecutive markers, from the start up to the
	// end of the audio, is shorter than the configured minimum length.
	static boolean allSegmentsShort(MarkersFooter footer, SortedSet markers) {
		// A null or empty marker set gives false.
		if (markers != null && markers.size() > 0) {
			long previous = 0L;
			AudioSource source = footer.activity.getToolbarController().getAudioSource();
			// minLength comes from a fixed timecode converted for this source, and it is compared
			// with the gaps between marker positions and with the source length.
			long minLength = Timecode.toSamplesFromSource(new Timecode(StringDecoder.ds(new byte[] {})), source);
			// Markers are walked in sorted order, and the first gap of at least minLength returns
			// false. Example with minLength 100: markers at 40 and 90 with length 150 give gaps
			// 40, 50 and 60, so the result is true; a length of 200 leaves a final gap of 110 and
			// gives false.
			for (Marker marker : (SortedSet<Marker>) markers) {
				if (marker.getPosition() - previous < minLength) {
					previous = marker.getPosition();
					continue;
				}
				return false;
			}
			if (source.getLength() - previous < minLength) {
				return true;
			}
		}
		return false;
	}

}
