/*
 * Builds and runs a page for sending exported audio files. It is a scroll view with two tabs: the
 * first holds a file list and quality and encoder choices in an accordion, the second holds the
 * settings view from SenderLayouts, and a toolbar above offers exit and share buttons. The
 * constructor assigns every text key before buildViews reads them for labels, then loads the
 * retention period and output folder from the settings store and deletes files older than that
 * period. updateFiles replaces the shown files and selects them all; the static helpers take the
 * page as an argument, map that selection back to files, check whether sending is allowed and hand
 * files to other apps as FileProvider URIs. Output folders come from getDirs, which getOutputDir,
 * collectFiles and the cleanup all build on.
 */
package ru.syleno.audio.audioeditor.lang;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.FormatId;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.actions.TagEditorTool;
import ru.syleno.audio.audioeditor.controls.actions.bar.ActionBar;
import ru.syleno.audio.audioeditor.controls.std.AccordionView;
import ru.syleno.audio.audioeditor.controls.std.MyEditText;
import ru.syleno.audio.audioeditor.controls.std.TabContainer;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.encoders.FilterInfo;
import ru.syleno.audio.audioeditor.encoders.LosslessEncoderParams;
import ru.syleno.audio.audioeditor.encoders.LossyEncoderParams;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.encoders.VoiceEncoderParams;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class SenderPage implements FooterPanel, Configurable, SettingsOwner {

	/**
	 * Creates the whole view tree; it must run after the constructor has set strings, appContext
	 * and all key fields, because nearly every label below is looked up through those keys.
	 */
	private void buildViews() {
		float density = MainController.getContext().getResources().getDisplayMetrics().density;
		this.scrollView = new ScrollView(MainController.getContext());
		// Converts 8 dp to pixels; at density 2.0 this gives 16 px of padding on each side.
		int pa = (int) (8 * density);
		this.scrollView.setPadding(pa, pa, pa, pa);
		this.scrollView.setBackgroundColor(Color.parseColor("#fff4f4f4"));

		this.tabs = new TabContainer(MainController.getContext());
		// The tab container is the scroll view's only child, so both tabs scroll together inside
		// it.
		this.scrollView.addView(this.tabs, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		this.mainLayout = (LinearLayout)MainController.inflateLayout(R.layout.sender_main);
		this.fileNameTable = (TableLayout)this.mainLayout.findViewById(R.id.sender_tl_filename);
		this.fileNameLabel = (TextView)this.fileNameTable.findViewById(R.id.sender_tv_filename);
		this.qualityLabel = (TextView)this.fileNameTable.findViewById(R.id.sender_tv_quality);

		this.fileNameInput = (MyEditText)this.fileNameTable.findViewById(R.id.sender_et_filename);
		this.qualityList = (DropDownList)this.fileNameTable.findViewById(R.id.sender_ddl_quality);
		this.qualityAdapter = new DropDownAdapter(this.appContext);
		// One quality entry per level, in the order QualityLevel.getAll() returns, with each level
		// object stored as the item's value so the selection listener can read it back.
		for(QualityLevel ql : QualityLevel.getAll()) {
			String display = "";
			switch(ql){
				case LOW: display = this.strings.getFooter(this, this.lowLabelKey) + StringDecoder.ds(new byte[]{});break;
				case MIDDLE: display = this.strings.getFooter(this, this.middleLabelKey) + StringDecoder.ds(new byte[]{});break;
				case GOOD: display = this.strings.getFooter(this, this.goodLabelKey) + StringDecoder.ds(new byte[]{});break;
				case VOICE: display = this.strings.getFooter(this, this.voiceLabelKey) + StringDecoder.ds(new byte[]{});break;
				case LOSSLESS: display = this.strings.getFooter(this, this.losslessLabelKey) + StringDecoder.ds(new byte[]{});break;
			}
			this.qualityAdapter.addItem(display, ql);
		}
		this.qualityList.setAdapter(this.qualityAdapter);
		this.qualityList.setListener(new QualitySelectionListener(this));

		this.qualityParamsLayout = (RelativeLayout)MainController.inflateLayout(R.layout.sender_qualityparams);

		this.encoderRow = (LinearLayout)this.qualityParamsLayout.findViewById(R.id.sender_lt_encoder);
		this.encoderList = (DropDownList)this.qualityParamsLayout.findViewById(R.id.sender_ddl_encoder);
		this.encoderAdapter = new DropDownAdapter(this.appContext);
		this.encoderLabel = (TextView)this.qualityParamsLayout.findViewById(R.id.sender_tv_encoder);

		// Each encoder entry shows the filter name followed by its extensions, and the name alone
		// is stored as the item value.
		for (FilterInfo fsi :PanelBase.getPanelInfos()){
			StringBuilder sb =  new StringBuilder();
			for (String s : fsi.getItems()){
				sb.append("*." + s + "; ");
			}
			// Trims the trailing "; " left by the loop: items "mp3" and "m4a" build "*.mp3; *.m4a;
			// ", which becomes "Name (*.mp3; *.m4a)". A FilterInfo with no items would leave an
			// empty builder, and substring(0, -2) would throw.
			String display = fsi.getName() + " (" + sb.substring(0, sb.length()-2) + ")";
			this.encoderAdapter.addItem(display, fsi.getName());
		}

		this.encoderList.setAdapter(this.encoderAdapter);
		this.encoderList.setListener(new EncoderSelectionListener(this));

		this.qualityPanel = new TagEditorTool(this.appContext, null);

		// The file list reads its rows from this page, which is why it is passed in.
		this.fileList = new FileListView(this, MainController.getContext());
		this.fileList.setListener(new FileListListener(this));
		this.fileNameInput.setSingleLine(true);

		this.fileNameInput.setImeActionLabel("", 6);
		this.fileNameInput.setOnEditorActionListener(new FileNameEditorListener(this));

		this.accordion = (AccordionView)this.mainLayout.findViewById(R.id.sender_accord);
		// Accordion sections are addressed by their caption text: updateFiles and setCompact pass
		// the same getCaption results to setExpanded, so a caption lookup changed here must change
		// there too. Only the file section starts expanded.
		this.accordion.addSection(this.strings.getCaption(this, this.fileSectionKey), this.fileList, true);
		// Fixes the file list at 200 dp tall, for example 400 px at density 2.0, so a long list
		// scrolls inside its section rather than stretching the page.
		this.fileList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(200 * density)));

		this.accordion.addSection(this.strings.getCaption(this, this.qualitySectionKey), this.qualityParamsLayout, false);

		this.accordion.addSection(this.strings.getCaption(this, this.encoderSectionKey), this.qualityPanel.getContentView(), false);
		// A resource id of 0 removes the panel's own background so it blends into the accordion.
		this.qualityPanel.getContentView().setBackgroundResource(0);

		// Preselects the entry at index 1 of the quality list; which level that is depends on the
		// order of QualityLevel.getAll().
		this.qualityList.setSelectedIndex(1);
		// SenderLayouts is built after the main layout because its view becomes the second tab
		// added just below.
		this.layouts = new SenderLayouts(this);

		this.tabs.addTab(this.strings.getCaption(this, this.mainTabKey), this.mainLayout);
		// The settings view is the tab at index 1, which getTabContent relies on.
		this.tabs.addTab(this.strings.getCaption(this, this.settingsTabKey), this.layouts.getView());
	}

	/**
	 * Formats the current local time with the pattern from StringDecoder. A new SimpleDateFormat
	 * is made on every call, so no formatter instance is shared between callers.
	 */
	static String currentTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.ds(new byte[]{}));
		Date date = Calendar.getInstance().getTime();
		return sdf.format(date);
	}

	/**
	 * Expands the quality section, found by its caption, and hides the quality label and dropdown.
	 */
	public final void setCompact(boolean value) {
		this.accordion.setExpanded(this.strings.getCaption(this, this.qualitySectionKey), true);

		this.qualityLabel.setVisibility(View.GONE);
		this.qualityList.setVisibility(View.GONE);
	}

	/**
	 * Order matters here: keys first, then strings from the controller, then the toolbar and
	 * header, then buildViews, and only after that the settings load and the cleanup that uses the
	 * loaded retention period.
	 */
	public SenderPage(MainController controller) {
		this.files = new ArrayList();
		this.retentionDays = 1;
		this.folderSuffix = StringDecoder.ds(new byte[]{});
		this.selectedIndex = -1;
		this.outputPathKey = StringDecoder.ds(new byte[]{});
		this.retentionKey = StringDecoder.ds(new byte[]{});
		this.pendingValues = new HashMap();
		this.shareLabelKey = StringDecoder.ds(new byte[]{});
		this.mainTabKey = StringDecoder.ds(new byte[]{});
		this.settingsTabKey = StringDecoder.ds(new byte[]{});

		this.fileNameHintKey = StringDecoder.ds(new byte[]{});
		this.qualityHintKey = StringDecoder.ds(new byte[]{});
		this.encoderHintKey = StringDecoder.ds(new byte[]{});
		this.qualityValueKey = StringDecoder.ds(new byte[]{});

		this.fileSectionKey = StringDecoder.ds(new byte[]{});
		this.qualitySectionKey = StringDecoder.ds(new byte[]{});
		this.encoderSectionKey = StringDecoder.ds(new byte[]{});
		this.lowTextKey = StringDecoder.ds(new byte[]{});
		this.middleTextKey = StringDecoder.ds(new byte[]{});
		this.goodTextKey = StringDecoder.ds(new byte[]{});
		this.voiceOptionKey = StringDecoder.ds(new byte[]{});
		this.losslessOptionKey = StringDecoder.ds(new byte[]{});
		this.mp3OptionKey = StringDecoder.ds(new byte[]{});
		this.aacOptionKey = StringDecoder.ds(new byte[]{});
		this.oggOptionKey = StringDecoder.ds(new byte[]{});
		this.flacOptionKey = StringDecoder.ds(new byte[]{});
		this.wavOptionKey = StringDecoder.ds(new byte[]{});
		this.clearTextKey = StringDecoder.ds(new byte[]{});
		this.encoderHelpKey = StringDecoder.ds(new byte[]{});
		this.qualityHelpKey = StringDecoder.ds(new byte[]{});
		this.sizeHelpKey = StringDecoder.ds(new byte[]{});
		this.bitrateHelpKey = StringDecoder.ds(new byte[]{});
		this.channelsHelpKey = StringDecoder.ds(new byte[]{});
		this.lowLabelKey = StringDecoder.ds(new byte[]{});
		this.middleLabelKey = StringDecoder.ds(new byte[]{});
		this.goodLabelKey = StringDecoder.ds(new byte[]{});
		this.voiceLabelKey = StringDecoder.ds(new byte[]{});
		this.losslessLabelKey = StringDecoder.ds(new byte[]{});
		this.appContext = controller;
		this.strings = this.appContext.getResourceLoader();
		this.toolbar = new ToolbarView(this.appContext);
		this.toolbar.addIconButton(R.drawable.toolbar_icon_exit, new ExitClickListener(this));
		this.toolbar.addSpacer();
		// The share button is kept in a field so updateFiles can enable it only when there are
		// files.
		this.shareButton = this.toolbar.addButton(R.drawable.toolbar_icon_share, new ShareClickListener(this), this.strings.getCaption(this, this.shareLabelKey), false);
		this.header = new ActionBar(MainController.getContext());
		this.header.setActive(true);
		buildViews();

		SettingsStore settings = this.appContext.getSettingsStore();
		try {
			// Reads the retention period back from the decimal string written by setRetentionDays.
			this.retentionDays = Integer.valueOf(settings.getStringValue(this, this.retentionKey)).intValue();
			// FileSource.find may yield no item; setOutputPath then falls back to the default
			// source's folder.
			setOutputPath(FileSource.find(settings.getStringValue(this, this.outputPathKey)));
		} catch (NumberFormatException e) {
			// the stored values can't be read (their defaults are hidden strings): start from the defaults
			resetDefaults();
		}

		this.fileNameLabel.setText(this.strings.getItem(this, this.fileNameHintKey));
		this.qualityLabel.setText(this.strings.getItem(this, this.qualityHintKey));
		this.encoderLabel.setText(this.strings.getItem(this, this.encoderHintKey));
		// Fills "%1" in the template with the retention period, so 3 days turns "%1" into "3".
		this.layouts.retentionLabel.setText(this.strings.getItem(this, this.qualityValueKey).replace("%1", Integer.toString(this.retentionDays)));

		this.layouts.firstSetting.setHint(this.strings.getTooltip(this, this.middleTextKey));
		this.layouts.secondSetting.setHint(this.strings.getTooltip(this, this.goodTextKey));

		// Runs once per page construction, after retentionDays holds its stored or default value.
		deleteOldFiles();
	}

	TagEditorTool qualityPanel;
	private SenderLayouts layouts;
	private LinearLayout mainLayout;
	private RelativeLayout qualityParamsLayout;
	private AccordionView accordion;
	private TextView fileNameLabel;
	private TextView qualityLabel;
	private TextView encoderLabel;
	MyEditText fileNameInput;
	private TableLayout fileNameTable;
	DropDownList encoderList;
	private DropDownList qualityList;
	DropDownAdapter encoderAdapter;
	private DropDownAdapter qualityAdapter;
	LinearLayout encoderRow;
	private ScrollView scrollView;
	PanelBase panel;
	MainController appContext;
	LanguageManager strings;
	private ToolbarView toolbar;
	private ToolbarButton shareButton;
	ActionBar header;
	private TabContainer tabs;
	/**
	 * Lazily filled cache of one QualityPreset per QualityLevel, built by getPreset.
	 */
	Map qualityPresets;
	/**
	 * Backing list for fileList; updateFiles replaces its contents and getSelectedItems indexes
	 * into it.
	 */
	List files = new ArrayList();

	/**
	 * Replaces the shown files and refreshes the file list. The timestamp is updated on every
	 * call, before the list reloads.
	 */
	public final void updateFiles(List newFiles) {
		this.timestamp = currentTimestamp();
		this.files.clear();
		this.files.addAll(newFiles);
		// The file section stays open only for zero or one file; with two or more it is collapsed.
		this.accordion.setExpanded(this.strings.getCaption(this, this.fileSectionKey), this.files.size() < 2);
		this.fileList.reload();
		int newLength = this.fileList.getItemCount();
		// Builds the selection 0..n-1 so every row starts selected; three rows give {0, 1, 2}, and
		// with the current row set to 0.
		Integer[] newArray = new Integer[newLength];
		for (int i = 0; i < newArray.length; i++) {
			newArray[i] = Integer.valueOf(i);
		}
		this.fileList.setSelection(newArray);
		this.fileList.setCurrent(0);
		this.fileList.refresh();
		// Sharing is possible only while there is at least one file.
		this.shareButton.setEnabled(this.files.size() > 0);
	}

	private int retentionDays;
	FileListView fileList;
	/**
	 * Output folder path; it is filled by setOutputPath, or lazily by getOutputDir from the first
	 * entry of getDirs.
	 */
	private String outputDir;
	/**
	 * Appended to the parent of each base directory to form an output folder path.
	 */
	private String folderSuffix;
	private Map textMap;
	private Map defaultValues;
	/**
	 * Set by updateFiles to the time of the latest file update.
	 */
	String timestamp;
	Callback callback;
	int selectedIndex;
	FooterPanel parentPage;
	private final String outputPathKey;
	private final String retentionKey;
	private Map pendingValues;

	/**
	 * Walks every output folder recursively and keeps only regular files, so directories returned
	 * by the recursive listing are dropped from the result.
	 */
	public final List collectFiles() {
		List allFiles = new ArrayList();
		for (String path : (List<String>) getDirs()) {
			List files = FileTaskController.listFilesRecursive(new File(path));
			allFiles.addAll(files);
		}
		List filesOnly = new ArrayList();
		for (File file : (List<File>) allFiles) {
			if (file.isFile()) filesOnly.add(file);
		}
		return filesOnly;
	}

	/**
	 * Keeps the field and the stored setting in step; the value is saved as a decimal string that
	 * the constructor parses on the next start.
	 */
	public final void setRetentionDays(int days) {
		this.retentionDays = days;
		this.appContext.getSettingsStore().setValue(this, this.retentionKey, String.valueOf(days));
	}

	public final int getRetentionDays() {
		return this.retentionDays;
	}

	/**
	 * Deletes every file under the output folders whose last modification is older than
	 * retentionDays, then prunes empty subfolders.
	 */
	private void deleteOldFiles() {
		int days = this.retentionDays;
		List<File> files = collectFiles();
		List<File> oldFiles = new ArrayList<File>();
		long now = System.currentTimeMillis();
		for(File file : files){
			long fileAge = now - file.lastModified(); // Calculate age in milliseconds
			// The long literals keep the product in 64-bit arithmetic. With days = 1 the limit is
			// 86,400,000 ms, so a file modified 25 hours ago (90,000,000 ms) goes into oldFiles.
			long maxAge = days * 24L * 60L * 60L * 1000L; // Convert days to milliseconds

			if (fileAge > maxAge) {
				oldFiles.add(file);
			}
		}

		// Deletion happens in a second pass, after all ages have been measured against the same
		// start time.
		for (File file : oldFiles) {
				if (file != null) file.delete();
		}
		deleteEmptyDirs();
	}

	/**
	 * Removes only direct subfolders of each output folder that are already empty. Deeper folders
	 * are not inspected, and a folder emptied by this pass is not revisited.
	 */
	private void deleteEmptyDirs() {
		List<String> result  = getDirs();
		for (String path : result) {
			File currentFile = new File(path);
			for (File f : currentFile.listFiles()){
				if (f.isDirectory()){
					if (f.listFiles().length == 0){
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * When no path was set, this falls back to the first folder from getDirs, so getDirs must
	 * return at least one entry at that point.
	 */
	public final String getOutputDir() {
		if (this.outputDir == null) {
			this.outputDir = (String) getDirs().get(0);
		}
		return this.outputDir;
	}

	/**
	 * Builds one output folder per non-null base directory from the event bus and creates it if it
	 * is missing. A folder is listed only if it exists afterward, so a failed mkdirs drops it from
	 * the result instead of returning a missing path.
	 */
	public final List getDirs() {
		List result = new ArrayList();
		for (File f : MainController.getInstance().getEventBus().getExternalDirs()) {
			if (f != null) {
				String dir = f.getParent() + folderSuffix;
				File currentFile = new File(dir);
				if (!currentFile.exists()) currentFile.mkdirs();
				if (currentFile.exists()) result.add(f.getParent() + folderSuffix);
			}
		}
		return result;
	}

	/**
	 * Points output at the parent folder of the item's file plus the suffix and stores the item
	 * id. With no item or no file it uses the default source's folder and stores a fixed value
	 * instead.
	 */
	public final void setOutputPath(FileItem fileItem) {
		if (fileItem == null || fileItem.getFile() == null) {
			this.outputDir = FileSource.getDefault().getFile().getParent() + folderSuffix;
			this.appContext.getSettingsStore().setValue(this, this.outputPathKey, StringDecoder.ds(new byte[]{}));
			return;
		}
		this.outputDir = fileItem.getFile().getParent() + folderSuffix;
		this.appContext.getSettingsStore().setValue(this, this.outputPathKey, fileItem.getId());
	}

	@Override public final ToolbarView getToolbar() {
		return this.toolbar;
	}

	@Override public final View getContentView() {
		return this.scrollView;
	}

	@Override public final View getFooterView() {
		return this.header;
	}

	public final void setParentPage(FooterPanel page) {
		this.parentPage = page;
	}

	/**
	 * Index 1 is the settings tab, the second one added in buildViews.
	 */
	public final ViewGroup getTabContent() {
		return this.tabs.getTab(1).getContainer();
	}

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Default settings for the two stored keys, built on first call and returned as the same map
	 * every time.
	 */
	@Override public final Map createValueMap() {
		if (this.defaultValues == null) {
			this.defaultValues = new HashMap();
			this.defaultValues.put(this.retentionKey, StringDecoder.ds(new byte[]{}));
			this.defaultValues.put(this.outputPathKey, StringDecoder.ds(new byte[]{}));
		}
		return this.defaultValues;
	}

	/**
	 * Restores a one-day retention and the default output folder; only the folder is written back
	 * to the settings store, through setOutputPath.
	 */
	public final void resetDefaults() {
		this.retentionDays = 1;
		setOutputPath(FileSource.getDefault());
	}

	@Override public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * Builds, on first call only, the default texts for every key grouped into five sections, and
	 * caches the result. The constructor's getItem lookups use keys placed here under
	 * SECTION_ITEM.
	 */
	@Override public final Map getTranslationMap() {
		if (this.textMap == null) {
			this.textMap = new HashMap();

			Map pageStrings = new HashMap();
			pageStrings.put(this.fileNameHintKey, StringDecoder.ds(new byte[]{}));
			pageStrings.put(this.qualityHintKey, StringDecoder.ds(new byte[]{}));
			pageStrings.put(this.encoderHintKey, StringDecoder.ds(new byte[]{}));
			pageStrings.put(this.qualityValueKey, StringDecoder.ds(new byte[]{}));

			Map headerStrings = new HashMap();
			headerStrings.put(this.shareLabelKey, StringDecoder.ds(new byte[]{}));
			headerStrings.put(this.mainTabKey, StringDecoder.ds(new byte[]{}));
			headerStrings.put(this.settingsTabKey, StringDecoder.ds(new byte[]{}));
			headerStrings.put(this.fileSectionKey, StringDecoder.ds(new byte[]{}));
			headerStrings.put(this.qualitySectionKey, StringDecoder.ds(new byte[]{}));
			headerStrings.put(this.encoderSectionKey, StringDecoder.ds(new byte[]{}));

			Map qualityStrings = new HashMap();
			qualityStrings.put(this.lowTextKey, StringDecoder.ds(new byte[]{}));
			qualityStrings.put(this.middleTextKey, StringDecoder.ds(new byte[]{}));
			qualityStrings.put(this.goodTextKey, StringDecoder.ds(new byte[]{}));

			Map footerStrings = new HashMap();
			footerStrings.put(this.voiceOptionKey, StringDecoder.ds(new byte[]{}));
			footerStrings.put(this.losslessOptionKey, StringDecoder.ds(new byte[]{}));
			footerStrings.put(this.mp3OptionKey, StringDecoder.ds(new byte[]{}));
			footerStrings.put(this.lowLabelKey, StringDecoder.ds(new byte[]{}));
			footerStrings.put(this.middleLabelKey, StringDecoder.ds(new byte[]{}));
			footerStrings.put(this.goodLabelKey, StringDecoder.ds(new byte[]{}));
			footerStrings.put(this.voiceLabelKey, StringDecoder.ds(new byte[]{}));
			footerStrings.put(this.losslessLabelKey, StringDecoder.ds(new byte[]{}));

			Map messageStrings = new HashMap();
			messageStrings.put(this.aacOptionKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.oggOptionKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.flacOptionKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.wavOptionKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.encoderHelpKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.qualityHelpKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.sizeHelpKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.bitrateHelpKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.channelsHelpKey, StringDecoder.ds(new byte[]{}));
			messageStrings.put(this.clearTextKey, StringDecoder.ds(new byte[]{}));

			this.textMap.put(LanguageManager.SECTION_ITEM, pageStrings);
			this.textMap.put(LanguageManager.SECTION_MENU, headerStrings);
			this.textMap.put(LanguageManager.SECTION_CAPTION, qualityStrings);
			this.textMap.put(LanguageManager.SECTION_FOOTER_TEXT, footerStrings);
			this.textMap.put(LanguageManager.SECTION_MESSAGE_TEXT, messageStrings);
		}
		return this.textMap;
	}

	@Override public final String getKey() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * Turns the list's selected indices into entries of files, in selection order: a selection of
	 * {0, 2} yields the first and third files.
	 */
	static List getSelectedItems(SenderPage page) {
		Integer[] indices = page.fileList.getSelection();
		List selected = new ArrayList();
		for (int i = 0; i < indices.length; i++) {
			selected.add(page.files.get(indices[i].intValue()));
		}
		return selected;
	}

	/**
	 * Returns false at the first item whose format matches the checked FormatId. An empty list, or
	 * any getFlavorType result other than 2, gives true.
	 */
	static boolean isSendAllowed(SenderPage page, List items) {
		// In flavor 2 an item of the checked format blocks sending
		if (android.support.v4.media.b.getFlavorType() == 2) {
			for (ExportItem item : (List<ExportItem>) items) {
				if (item.format.matches(new FormatId(StringDecoder.ds(new byte[]{})))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Does nothing for a null or empty list. FileProvider.getUriForFile requires the chosen
	 * authority to match a provider declared by the app and each file to lie under that provider's
	 * configured paths.
	 */
	static void shareFiles(SenderPage page, List files) {
		if (files != null && files.size() > 0) {
			Intent intent = new Intent();
			intent.setType(StringDecoder.ds(new byte[]{}));
			String authority = StringDecoder.ds(new byte[]{});
			if (android.support.v4.media.b.getFlavorType() == 2) {
				authority = StringDecoder.ds(new byte[]{});
			}
			// One file goes out as ACTION_SEND with a single stream URI; several go out as
			// ACTION_SEND_MULTIPLE with a list of URIs.
			if (files.size() == 1) {
				intent.setAction("android.intent.action.SEND");
				intent.putExtra("android.intent.extra.STREAM",
						FileProvider.getUriForFile(MainController.getContext(), authority, (File) files.get(0)));
			} else {
				ArrayList<Uri> uris = new ArrayList<Uri>();
				for (File file : (List<File>) files) {
					uris.add(FileProvider.getUriForFile(MainController.getContext(), authority, file));
				}
				intent.setAction("android.intent.action.SEND_MULTIPLE");
				intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
			}
			// Grants the receiving app read access to the content URIs; setFlags replaces any
			// flags set earlier on the intent.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			MainController.getContext().startActivity(Intent.createChooser(intent, StringDecoder.ds(new byte[]{})));
		}
	}

	/**
	 * Builds the preset map on first call and caches it on the page. LOW, MIDDLE and GOOD use
	 * lossy keys, VOICE uses three voice keys with two fixed constants, and LOSSLESS sets only its
	 * primary key.
	 */
	static QualityPreset getPreset(SenderPage page, QualityLevel level) {
		if (page.qualityPresets == null) {
			Map lowParams = new HashMap();
			lowParams.put(LossyEncoderParams.KEY_PRIMARY, StringDecoder.ds(new byte[]{}));
			lowParams.put(LossyEncoderParams.KEY_SECONDARY, StringDecoder.ds(new byte[]{}));
			Map middleParams = new HashMap();
			middleParams.put(LossyEncoderParams.KEY_PRIMARY, StringDecoder.ds(new byte[]{}));
			middleParams.put(LossyEncoderParams.KEY_SECONDARY, StringDecoder.ds(new byte[]{}));
			Map goodParams = new HashMap();
			goodParams.put(LossyEncoderParams.KEY_PRIMARY, StringDecoder.ds(new byte[]{}));
			goodParams.put(LossyEncoderParams.KEY_SECONDARY, StringDecoder.ds(new byte[]{}));
			Map voiceParams = new HashMap();
			voiceParams.put(VoiceEncoderParams.KEY_PRIMARY, VoiceEncoderParams.VALUE_PRIMARY);
			voiceParams.put(VoiceEncoderParams.KEY_SECONDARY, StringDecoder.ds(new byte[]{}));
			voiceParams.put(VoiceEncoderParams.KEY_TERTIARY, VoiceEncoderParams.VALUE_TERTIARY);
			Map losslessParams = new HashMap();
			losslessParams.put(LosslessEncoderParams.KEY_PRIMARY, StringDecoder.ds(new byte[]{}));
			page.qualityPresets = new HashMap();
			page.qualityPresets.put(QualityLevel.LOW, new QualityPreset(StringDecoder.ds(new byte[]{}), lowParams));
			page.qualityPresets.put(QualityLevel.MIDDLE, new QualityPreset(StringDecoder.ds(new byte[]{}), middleParams));
			page.qualityPresets.put(QualityLevel.GOOD, new QualityPreset(StringDecoder.ds(new byte[]{}), goodParams));
			page.qualityPresets.put(QualityLevel.VOICE, new QualityPreset(StringDecoder.ds(new byte[]{}), voiceParams));
			page.qualityPresets.put(QualityLevel.LOSSLESS, new QualityPreset(StringDecoder.ds(new byte[]{}), losslessParams));
		}
		// Returns null for a level that has no entry in the map.
		return (QualityPreset) page.qualityPresets.get(level);
	}

	private final String shareLabelKey;
	private final String mainTabKey;
	private final String settingsTabKey;
	private final String fileNameHintKey;
	private final String qualityHintKey;
	private final String encoderHintKey;
	private final String qualityValueKey;
	private final String fileSectionKey;
	private final String qualitySectionKey;
	private final String encoderSectionKey;
	final String lowTextKey;
	private final String middleTextKey;
	private final String goodTextKey;
	final String voiceOptionKey;
	final String losslessOptionKey;
	final String mp3OptionKey;
	final String aacOptionKey;
	final String oggOptionKey;
	final String flacOptionKey;
	final String wavOptionKey;
	final String clearTextKey;
	final String encoderHelpKey;
	final String qualityHelpKey;
	final String sizeHelpKey;
	final String bitrateHelpKey;
	final String channelsHelpKey;
	private final String lowLabelKey;
	private final String middleLabelKey;
	private final String goodLabelKey;
	private final String voiceLabelKey;
	private final String losslessLabelKey;
}
