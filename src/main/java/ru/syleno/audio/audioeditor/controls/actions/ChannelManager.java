/*
 * Builds a tool page that maps up to eight output channels to channels of loaded audio files, with
 * a toolbar, a footer holding a play button and a channel-count dropdown, a table of per-channel
 * source rows, a grid of gain strips and a peak editor. sourcesTable row j+1, channelStrips entry
 * j, peakEditor track j and clipRenderer clip j all describe output channel j, and rebuildRows
 * recreates them together so these indices stay aligned. The constructor needs initViews and
 * initFooter to run before refreshSourceDropDowns, because that method reads both sourcesTable and
 * channelCountList. attach inflates the views again, then puts back the dropdown choices and strip
 * labels it saved, plus the gains and offsets that clipRenderer kept. The static helpers at the
 * end let listener classes add file rows and switch the controls on or off.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditorConstants;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.SeparatorHorizontal;
import ru.syleno.audio.audioeditor.controls.std.SeparatorVertical;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.tools.DetailList;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.effects.downmix.ClipRenderer;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Implements ToolPage for the toolbar and content view, FooterPanel for the footer, and
 * Configurable for the translation tables that its own languageManager lookups read.
 */
public final class ChannelManager implements ToolPage, FooterPanel, Configurable {
	/**
	 * Footer dropdown whose adapter values are the Integers 1 to 8 at indices 0 to 7, so selected
	 * index = channel count - 1.
	 */
	DropDownList channelCountList;
	DetailList fileList;
	/**
	 * Row 0 is a header from the inflated layout; rows 1..n are built by rebuildRows, one per
	 * output channel, each holding label, source dropdown and second dropdown at children 0, 1 and
	 * 2.
	 */
	TableLayout sourcesTable;
	PeakEditor peakEditor;
	PlayPauseButton playButton;
	/**
	 * initViews fills this with exactly 8 ChannelStrip views, one per possible channel, whatever
	 * the current channel count; updateVisibility hides those past the count.
	 */
	List channelStrips;
	/**
	 * Holds PeakItem objects (attach casts to them and reads source and path); createSourceRow
	 * offers one source entry per element, in list order.
	 */
	List fileEntries;
	int maxFileCount = 20;
	// seconds rendered from the cursor for a preview
	int durationSeconds = 20;
	/**
	 * rowLabels and rowHints are filled lazily on their first lookup and then reused, so
	 * languageManager is queried only once for these texts.
	 */
	private Map rowLabels;
	private Map rowHints;
	private Map stringTables;
	/**
	 * Survives a call to attach, which rebuilds only the views, so the per-channel volumes and
	 * offsets stored here can be copied back into the new strips and peak editor.
	 */
	ClipRenderer clipRenderer;
	protected MainController controller;
	protected LanguageManager languageManager;
	/**
	 * These final strings are lookup keys for languageManager, and getTranslationMap files each of
	 * them under one of its sections.
	 */
	private final String openFileTooltip = StringDecoder.ds(new byte[]{});
	private final String removeTooltip = StringDecoder.ds(new byte[]{});
	private final String undoTooltip = StringDecoder.ds(new byte[]{});
	private final String applyTooltip = StringDecoder.ds(new byte[]{});
	private final String footerLabel = StringDecoder.ds(new byte[]{});
	private final String sourcesTitle = StringDecoder.ds(new byte[]{});
	private final String sourcesHeader1 = StringDecoder.ds(new byte[]{});
	private final String sourcesHeader2 = StringDecoder.ds(new byte[]{});
	private final String sourcesHeader3 = StringDecoder.ds(new byte[]{});
	private final String gainTitle = StringDecoder.ds(new byte[]{});
	private final String filesTitle = StringDecoder.ds(new byte[]{});
	private final String fileListHeader1 = StringDecoder.ds(new byte[]{});
	private final String fileListHeader2 = StringDecoder.ds(new byte[]{});
	private final String fileListHeader3 = StringDecoder.ds(new byte[]{});
	final String gainOption1 = StringDecoder.ds(new byte[]{});
	final String gainOption2 = StringDecoder.ds(new byte[]{});
	private final String rowLabelK = StringDecoder.ds(new byte[]{});
	private final String rowLabelL = StringDecoder.ds(new byte[]{});
	private final String rowLabelM = StringDecoder.ds(new byte[]{});
	private final String rowLabelN = StringDecoder.ds(new byte[]{});
	private final String rowLabelO = StringDecoder.ds(new byte[]{});
	private final String rowLabelP = StringDecoder.ds(new byte[]{});
	private final String rowLabelQ = StringDecoder.ds(new byte[]{});
	private final String rowLabelR = StringDecoder.ds(new byte[]{});
	private final String rowLabelS = StringDecoder.ds(new byte[]{});
	private final String rowLabelT = StringDecoder.ds(new byte[]{});
	private final String rowLabelU = StringDecoder.ds(new byte[]{});
	private final String rowHintV = StringDecoder.ds(new byte[]{});
	private final String rowHintW = StringDecoder.ds(new byte[]{});
	private final String rowHintX = StringDecoder.ds(new byte[]{});
	private final String rowHintY = StringDecoder.ds(new byte[]{});
	private final String rowHintZ = StringDecoder.ds(new byte[]{});
	private final String rowHintAa = StringDecoder.ds(new byte[]{});
	private final String rowHintAb = StringDecoder.ds(new byte[]{});
	private final String rowHintAc = StringDecoder.ds(new byte[]{});
	private final String rowHintAd = StringDecoder.ds(new byte[]{});
	private final String rowHintAe = StringDecoder.ds(new byte[]{});
	private final String rowHintAf = StringDecoder.ds(new byte[]{});
	private final String channelLabel1 = StringDecoder.ds(new byte[]{});
	private final String channelLabel2 = StringDecoder.ds(new byte[]{});
	private final String channelLabel3 = StringDecoder.ds(new byte[]{});
	private final String channelLabel4 = StringDecoder.ds(new byte[]{});
	private final String channelLabel5 = StringDecoder.ds(new byte[]{});
	private final String channelLabel6 = StringDecoder.ds(new byte[]{});
	private final String channelLabel7 = StringDecoder.ds(new byte[]{});
	private final String channelLabel8 = StringDecoder.ds(new byte[]{});
	private final String noSourceLabel = StringDecoder.ds(new byte[]{});
	private final String channelPrefix = StringDecoder.ds(new byte[]{});
	final String extraString1 = StringDecoder.ds(new byte[]{});
	final String extraString2 = StringDecoder.ds(new byte[]{});
	final String extraString3 = StringDecoder.ds(new byte[]{});
	final String extraString4 = StringDecoder.ds(new byte[]{});
	final String extraString5 = StringDecoder.ds(new byte[]{});
	final String extraString6 = StringDecoder.ds(new byte[]{});
	private LinearLayout rootView, footerView;
	private TableLayout gainTable;
	/**
	 * Pixels per density-independent pixel, used to turn every fixed size below into pixels, e.g.
	 * 70 dp at density 2.0 rounds to 140 px.
	 */
	private float density;
	ToolbarView toolbar;
	ToolbarButton removeButton;
	/**
	 * Toolbar buttons are added left to right with spacers between groups; only the remove button
	 * is kept in a field, which lets it be reached later.
	 */
	public ChannelManager(MainController controller) {
		this.controller = controller;
		this.languageManager = controller.getResourceLoader();
		this.fileEntries = new ArrayList();
		this.density = MainController.getContext().getResources().getDisplayMetrics().density;
		clipRenderer = new ClipRenderer(controller);
		toolbar = new ToolbarView(this.controller);
		toolbar.addIconButton(R.drawable.toolbar_icon_exit, new DeleteSelectedClickListener(this));
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_fileopen, new ChannelOpenFileClickListener(this), languageManager.getCaption(this,openFileTooltip));
		removeButton = toolbar.addButton(R.drawable.toolbar_icon_itemremove,new RemoveClickListener(this),languageManager.getCaption(this,removeTooltip),true);
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_undo, new UndoClickListener(this), languageManager.getCaption(this,undoTooltip));
		toolbar.addSpacer();
		toolbar.addPlainButton(R.drawable.toolbar_icon_apply,new ApplyClickListener(this), languageManager.getCaption(this,applyTooltip));
		// Order matters: initViews creates sourcesTable, peakEditor and gainTable, initFooter
		// creates channelCountList, and refreshSourceDropDowns uses all of them.
		initViews();
		initFooter();
		refreshSourceDropDowns();
	}
	@Override
	public final ToolbarView getToolbar() {
		return toolbar;
	}
	@Override
	public final View getContentView() {
		return rootView;
	}
	/**
	 * Adds one line to fileList showing the count, the bare file name and a channel-count label.
	 */
	private void addFileRow(AudioSource source, String path) {
		TextView textView1, textView2, textView3;
		textView1 = new TextView(MainController.getContext());
		// Shows fileEntries.size() as it stands at the moment of the call.
		textView1.setText(Integer.toString(fileEntries.size()));
		textView1.setTextColor(Color.WHITE);
		textView1.setTextSize(18);
		textView2 = new TextView(MainController.getContext());
		// FilenameUtils.getName removes the directory part of the path, e.g. "dir/song.wav"
		// becomes "song.wav".
		textView2.setText(org.apache.commons.io.FilenameUtils.getName(path));
		textView2.setTextColor(Color.WHITE);
		textView2.setTextSize(18);
		textView2.setSingleLine(true);
		textView3 = new TextView(MainController.getContext());
		// getChannelLabel gives a label only for counts 1 to 8 and gives null for any other count.
		textView3.setText(getChannelLabel(source.getChannelCount()));
		textView3.setTextColor(Color.WHITE);
		textView3.setTextSize(18);
		fileList.addRow(new View[] { textView1, textView2, textView3 });
	}
	/**
	 * Inflates a fresh layout and replaces every view reference and all eight channel strips, so
	 * calling it again (as attach does) throws away the earlier views together with their
	 * selections.
	 */
	private void initViews() {
		rootView = (LinearLayout) MainController.inflateLayout(R.layout.tool_channelmanager);
		peakEditor = (PeakEditor) rootView.findViewById(R.id.channel_manager_pe);
		sourcesTable = (TableLayout) rootView
				.findViewById(R.id.channel_manager_channelsources_tl);
		gainTable = (TableLayout) rootView.findViewById(R.id.channel_manager_shiftgain_tl);
		this.fileList = (DetailList) rootView.findViewById(R.id.channel_manager_files_dl);
		// Each strip gets its gain and source listeners bound to its index i, so index i in
		// channelStrips must stay the channel number.
		this.channelStrips = new ArrayList();
		for (int i = 0; i < 8; i++) {
			ChannelStrip channelStrip = new ChannelStrip(this, MainController.getContext());
			channelStrip.setGainListener(new ChannelGainListener(this, i, channelStrip));
			channelStrip.setSourceListener(new ChannelSourceListener(this, i));
			// The hint shown depends on the current format's channel count and the strip index;
			// for indices at or past that count getRowHint has no entry and returns null.
			channelStrip.setLabel(getRowHint(controller.getToolbarController().getFormat().getChannelCount(), i));
			channelStrips.add(channelStrip);
		}
		// Picks how many strip columns gainTable uses: two on large and extra-large screens in
		// landscape, one for every other size or orientation.
		Configuration config = MainController.getContext().getResources().getConfiguration();
		switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				layoutChannelStrips(1);
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				layoutChannelStrips(1);
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				layoutChannelStrips(1);
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				if(MainController.getContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
					layoutChannelStrips(2);
				else layoutChannelStrips(1);
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				if(MainController.getContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
					layoutChannelStrips(2);
				else layoutChannelStrips(1);
				break;
		}
		// Shows the current format in the peak editor and hides the strips beyond its channel
		// count, before any source rows exist.
		this.peakEditor.setData(this.controller.getToolbarController().getFormat(), true);
		updateVisibility(this.controller.getToolbarController().getFormat().getChannelCount());
		// A null view range is passed explicitly; the cast selects the TimeRange overload.
		this.peakEditor.setViewRange((TimeRange) null);
		fileList.addColumn(languageManager.getMessage(this, fileListHeader1));
		fileList.addColumn(languageManager.getMessage(this, fileListHeader2));
		fileList.addColumn(languageManager.getMessage(this, fileListHeader3));
		// Column 1 holds the file name, so it alone both stretches and shrinks; column 2 may only
		// shrink, which lets long names give way.
		fileList.setColumnStretchable(1, true);
		fileList.setColumnShrinkable(1, true);
		fileList.setColumnShrinkable(2, true);
		fileList.setListener(new FileListListener(this));
		TextView   channelSourcesTitleTextView = (TextView)rootView.findViewById(R.id.channel_manager_channelsources_ttl_tv); 
		TextView   channelGainTitleTextView = (TextView)rootView.findViewById(R.id.channel_manager_shiftgain_ttl_tv);
		TextView   channelFilesTitleTextView = (TextView)rootView.findViewById(R.id.channel_manager_files_ttl_tv);
		channelSourcesTitleTextView.setText(languageManager.getItem(this, sourcesTitle));
		channelGainTitleTextView.setText(languageManager.getItem(this, gainTitle));
		// The header row at child 0 of sourcesTable must come from the layout with three
		// TextViews, since these casts assume it and rebuildRows keeps that row.
		channelFilesTitleTextView.setText(languageManager.getItem(this, filesTitle));
		((TextView) ((TableRow) sourcesTable.getChildAt(0)).getChildAt(0)).setText(languageManager.getItem(this, sourcesHeader1));
		((TextView) ((TableRow) sourcesTable.getChildAt(0)).getChildAt(1)).setText(languageManager.getItem(this, sourcesHeader2));
		((TextView) ((TableRow) sourcesTable.getChildAt(0)).getChildAt(2)).setText(languageManager.getItem(this, sourcesHeader3));
	}
	/**
	 * Resets the source table to match the current format, with every source dropdown at index 0
	 * and the second dropdown of row j at index j.
	 */
	final void refreshSourceDropDowns() {
		int channelCount = controller.getToolbarController().getFormat().getChannelCount();
		// Channel count 2 selects index 1, which holds value 2 in the adapter built by initFooter.
		channelCountList.setSelectedIndex(channelCount - 1);
		rebuildRows(channelCount);
		// rebuildRows has already put both dropdowns at index 0, so this loop overrides only the
		// second one to j and registers clip j again with the current format and a zero offset.
		for (int j = 0; j < channelCount; j++) {
			((DropDownList) ((TableRow) sourcesTable.getChildAt(j + 1)).getChildAt(1))
					.setSelectedIndex(0);
			((DropDownList) ((TableRow) sourcesTable.getChildAt(j + 1)).getChildAt(2))
					.setSelectedIndex(j);
			clipRenderer.replaceClip(controller.getToolbarController().getFormat(), j, j, 0L);
		}
	}
	
	/**
	 * Builds the footer from left to right: play button, caption, channel-count dropdown.
	 */
	private void initFooter() {
		footerView = new LinearLayout(MainController.getContext());
		footerView.setBackgroundResource(R.drawable.footer_background);
		footerView.setOrientation(LinearLayout.HORIZONTAL);
		playButton = new PlayPauseButton(MainController.getContext());
		playButton.setEnabled(true);
		channelCountList = new DropDownList(MainController.getContext());
		DropDownAdapter dropDownAdapter = new DropDownAdapter(controller);
		// Label for count j+1 is paired with the Integer j+1, which attach and the enable/disable
		// helpers read back through getSelectedValue.
		for (int j = 0; j < 8; j++)
			dropDownAdapter.add(this.getChannelLabel(j + 1), j + 1);
		channelCountList.setAdapter(dropDownAdapter);
		TextView textView = new TextView(MainController.getContext());
		textView.setTextSize(16);
		textView.setText(languageManager.getItem(this,footerLabel));
		footerView.addView(playButton);
		footerView.addView(textView);
		footerView.addView(channelCountList);
		// The button is a fixed 70 dp square with a 5 dp left margin; the dropdown below fills the
		// remaining width at a height of 29 dp.
		playButton.setLayoutParams(new LinearLayout.LayoutParams(Math
				.round(70 * density), Math.round(70 * density)));
		((ViewGroup.MarginLayoutParams) playButton.getLayoutParams()).leftMargin = Math
				.round(5 * density);
		((LinearLayout.LayoutParams) playButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		channelCountList.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, Math.round(29 * density)));
		((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).leftMargin = Math
				.round(4 * density);
		((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).rightMargin = Math
				.round(4 * density);
		((ViewGroup.MarginLayoutParams) channelCountList.getLayoutParams()).rightMargin = Math
				.round(4 * density);
		((LinearLayout.LayoutParams) textView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		((LinearLayout.LayoutParams) channelCountList.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		channelCountList.setListener(new DropDownChangeListener(this));
		// The one-element array starts out holding null and is handed to the play listener as a
		// Timer slot it can share.
		final Timer timers[] = new Timer[1];
		playButton.setListener(new ToolbarActionListener(this,timers));
	}
	/**
	 * Maps a channel count from 1 to 8 to its footer label and gives null for any other value.
	 */
	private String getChannelLabel(int channelCount) {
		switch (channelCount) {
			case 1: return languageManager.getFooter(this,channelLabel1);
			case 2: return languageManager.getFooter(this,channelLabel2);
			case 3: return languageManager.getFooter(this,channelLabel3);
			case 4: return languageManager.getFooter(this,channelLabel4);
			case 5: return languageManager.getFooter(this,channelLabel5);
			case 6: return languageManager.getFooter(this,channelLabel6);
			case 7: return languageManager.getFooter(this,channelLabel7);
			case 8: return languageManager.getFooter(this,channelLabel8);
		}
		return null;
	}
	/**
	 * Rebuilds the source rows, peak editor tracks and clipRenderer clips for rowCount channels,
	 * so that each channel j has row j+1, track j and clip j.
	 */
	final void rebuildRows(int rowCount) {
		// The count is read before removing, and the loop always removes index 1 because the later
		// rows shift up; e.g. header plus 4 rows gives childCount 5 and four removals, which
		// leaves only the header.
		int childCount = sourcesTable.getChildCount();
		clipRenderer.clear();
		// row 0 is the header, keep it
		for (int j = 1; j < childCount; j++)
			sourcesTable.removeViewAt(1);
		peakEditor.removeAllTracks();
		// For each channel a clip is inserted, a row is added and a track is added in the same
		// pass, which keeps their indices in step.
		for (int j = 0; j < rowCount; j++) {
			clipRenderer.insertClip(controller.getToolbarController().getFormat(), 0, j, 0L);
			TableRow row = createSourceRow(rowCount, j);
			row.setGravity(Gravity.CENTER_VERTICAL);
			sourcesTable.addView(row);
			// Track type, offset and format are the same for every row; per-channel timing is
			// applied later through setTrackTime in attach.
			peakEditor.addTrack(PeakEditorConstants.TRACK_MODE_DEFAULT, 0, controller.getToolbarController().getFormat(), 0);
			((DropDownList) row.getChildAt(1)).setSelectedIndex(0);
			((DropDownList) row.getChildAt(2)).setSelectedIndex(0);
			((ChannelStrip) this.channelStrips.get(j)).setLabel(getRowHint(rowCount, j));
		}
		// Refreshed once after all tracks are added, then strips past rowCount are hidden.
		peakEditor.refresh();
		updateVisibility(rowCount);
	}
	/**
	 * Builds one source row: a label, a source dropdown and a second dropdown whose adapter starts
	 * empty.
	 */
	private TableRow createSourceRow(int rowCount, int index) {
		TableRow row = new TableRow(MainController.getContext());
		TextView label = new TextView(MainController.getContext());
		label.setText(getRowLabel(rowCount, index));
		DropDownList sourceList = new DropDownList(MainController.getContext());
		DropDownAdapter sourceAdapter =	new DropDownAdapter(MainController.getContext());
		sourceList.setAdapter(sourceAdapter);
		// Index 0 of the source dropdown is the no-source entry carrying a null value, so file j
		// sits at index j+1.
		sourceAdapter.add(languageManager.getFooter(this,noSourceLabel), null);
		for (int j = 0; j < fileEntries.size(); j++)
			sourceAdapter.add(languageManager.getFooter(this,channelPrefix) + " "
					+ Integer.toString(j + 1), fileEntries.get(j));
		
		DropDownList gainList = new DropDownList(MainController.getContext());
		DropDownAdapter gainAdapter = new DropDownAdapter(controller);
		gainList.setAdapter(gainAdapter);
		// The source listener gets the empty second adapter and its list together with the row
		// index, so it is the code that fills the second dropdown once a source is chosen.
		sourceList.setListener(new DropDownSelectionListener(this,sourceList, gainAdapter, index, gainList));
		gainList.setListener(new QualityChangeListener(this, sourceList, index));
		row.addView(label);
		row.addView(sourceList);
		row.addView(gainList);
		// Width 0 inside a TableRow lets the table's column settings decide the width; the height
		// is 29 dp.
		sourceList.setLayoutParams(new TableRow.LayoutParams(0, Math.round(29 * density)));
		gainList.setLayoutParams(new TableRow.LayoutParams(0, Math.round(29 * density)));
		return row;
	}
	/**
	 * Clears gainTable and lays out the 8 strips in 1, 2 or 3 columns, with separator rows between
	 * strip rows; updateVisibility relies on every row having as many cells as row 0.
	 */
	private void layoutChannelStrips(int columnCount) {
		gainTable.removeAllViews();
		TableRow row;
		SeparatorHorizontal sep;
		LinearLayout empty;
		switch (columnCount) {
		// One column: strip rows alternate with separator rows and the last strip has none after
		// it, so 8 strips give 15 rows.
		case 1:
			for (int i = 0; i < channelStrips.size(); i++) {
				row = new TableRow(MainController.getContext());
				row.addView((View) channelStrips.get(i));
				gainTable.addView(row);
				((ChannelStrip) channelStrips.get(i))
						.setLayoutParams(new TableRow.LayoutParams(
								0, Math.round(100 * density)));
				if (i < channelStrips.size() - 1) {
					row = new TableRow(MainController.getContext());
					sep = new SeparatorHorizontal(MainController.getContext());
					row.addView(sep);
					sep.setLayoutParams(new TableRow.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT));
					((ViewGroup.MarginLayoutParams) sep.getLayoutParams()).topMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep.getLayoutParams()).bottomMargin = Math
							.round(8 * density);
					gainTable.addView(row);
				}
			}
			// Only column 0 exists; making it stretchable lets the 0-width strips take the full
			// table width.
			gainTable.setColumnStretchable(0, true);
			break;
		// Two columns: four rows of strip, vertical separator, strip, with a separator row after
		// each of the first three, 7 rows in all.
		case 2:
			for (int i = 0; i < channelStrips.size() / 2; i++) {
				row = new TableRow(MainController.getContext());
				row.addView((View) channelStrips.get(2 * i));
				((ChannelStrip) channelStrips.get(2 * i))
						.setLayoutParams(new TableRow.LayoutParams(
								0, Math.round(100 * density)));
				SeparatorVertical sep2 = new SeparatorVertical(MainController.getContext());
				row.addView(sep2);
				sep2.setLayoutParams(new TableRow.LayoutParams(
						 LinearLayout.LayoutParams.WRAP_CONTENT, Math.round(100 * density)));
				((ViewGroup.MarginLayoutParams) sep2.getLayoutParams()).leftMargin = Math
						.round(8 * density);
				((ViewGroup.MarginLayoutParams) sep2.getLayoutParams()).rightMargin = Math
						.round(8 * density);
				row.addView((View) channelStrips.get(2 * i + 1));
				((ChannelStrip) channelStrips.get(2 * i + 1))
						.setLayoutParams(new TableRow.LayoutParams(
								0, Math.round(100 * density)));
				gainTable.addView(row);
				// Separator rows hold horizontal separator, empty layout, horizontal separator, so
				// their three cells line up under the strip row's cells.
				if (i < 3) {
					row = new TableRow(MainController.getContext());
					sep = new SeparatorHorizontal(MainController.getContext());
					SeparatorHorizontal sep1 = new SeparatorHorizontal(MainController.getContext());
					row.addView(sep);
					LinearLayout empty1 = new LinearLayout(MainController.getContext());
					row.addView(empty1);
					row.addView(sep1);
					sep.setLayoutParams(new TableRow.LayoutParams(
							 0, LinearLayout.LayoutParams.WRAP_CONTENT));
					sep1.setLayoutParams(new TableRow.LayoutParams(
							 0, LinearLayout.LayoutParams.WRAP_CONTENT));
					((ViewGroup.MarginLayoutParams) sep.getLayoutParams()).topMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep.getLayoutParams()).bottomMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep1.getLayoutParams()).topMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep1.getLayoutParams()).bottomMargin = Math
							.round(8 * density);
					gainTable.addView(row);
				}
			}
			// Columns 0 and 2 hold strips and stretch; column 1 holds the separators and keeps its
			// wrapped width.
			gainTable.setColumnStretchable(0, true);
			gainTable.setColumnStretchable(2, true);
			break;
		// Three columns: 8/3+1 = 3 rows taking strips 0-2, 3-5 and 6-7, with five cells each
		// (strip, separator, strip, separator, strip).
		case 3:
			for (int i = 0; i < channelStrips.size() / 3 + 1; i++) {
				row = new TableRow(MainController.getContext());
				row.addView((View) channelStrips.get(3 * i));
				((ChannelStrip) channelStrips.get(3 * i)).setLayoutParams(
						new TableRow.LayoutParams(0, Math.round(100 * density)));
				SeparatorVertical sep2 = new SeparatorVertical(MainController.getContext());
				row.addView(sep2);
				sep2.setLayoutParams(new TableRow.LayoutParams(
						 LinearLayout.LayoutParams.WRAP_CONTENT, Math
								.round(100 * density)));
				((ViewGroup.MarginLayoutParams) sep2.getLayoutParams()).leftMargin = Math
						.round(8 * density);
				((ViewGroup.MarginLayoutParams) sep2.getLayoutParams()).rightMargin = Math
						.round(8 * density);
				row.addView((View) channelStrips.get(3 * i + 1));
				((ChannelStrip) channelStrips.get(3 * i + 1)).setLayoutParams(
						new TableRow.LayoutParams(0, Math.round(100 * density)));
				SeparatorVertical sep3 = new SeparatorVertical(MainController.getContext());
				row.addView(sep3);
				sep3.setLayoutParams(new TableRow.LayoutParams(
						 LinearLayout.LayoutParams.WRAP_CONTENT, Math
								.round(100 * density)));
				((ViewGroup.MarginLayoutParams) sep3.getLayoutParams()).leftMargin = Math
						.round(8 * density);
				((ViewGroup.MarginLayoutParams) sep3.getLayoutParams()).rightMargin = Math
						.round(8 * density);
				// Rows 0 and 1 take a third strip; row 2 has only strips 6 and 7, so index 3*2+2 =
				// 8 would be out of range.
				if (i < 2) {
					row.addView((View) channelStrips.get(3 * i + 2));
					((ChannelStrip) channelStrips.get(3 * i + 2))
							.setLayoutParams(new TableRow.LayoutParams(
									0, Math.round(100 * density)));
				} else {
					// the last row has only two strips; fill the third cell with a hidden placeholder
					empty = new LinearLayout(MainController.getContext());
					row.addView(empty);
					empty.setLayoutParams(new TableRow.LayoutParams(
							0, Math.round(100 * density)));
					empty.setVisibility(View.GONE);
				}
				gainTable.addView(row);
				// A separator row follows only the first two strip rows; empty layouts in columns
				// 1 and 3 keep it five cells wide.
				if (i < 2) {
					row = new TableRow(MainController.getContext());
					sep = new SeparatorHorizontal(MainController.getContext());
					SeparatorHorizontal sep1 = new SeparatorHorizontal(
							MainController.getContext());
					SeparatorHorizontal sep4 = new SeparatorHorizontal(
							MainController.getContext());
					row.addView(sep);
					LinearLayout empty2 = new LinearLayout(MainController.getContext());
					row.addView(empty2);
					row.addView(sep1);
					empty2 = new LinearLayout(MainController.getContext());
					row.addView(empty2);
					row.addView(sep4);
					gainTable.addView(row);
					sep.setLayoutParams(new TableRow.LayoutParams(
							 0, LinearLayout.LayoutParams.WRAP_CONTENT));
					sep1.setLayoutParams(new TableRow.LayoutParams(
							 0, LinearLayout.LayoutParams.WRAP_CONTENT));
					sep4.setLayoutParams(new TableRow.LayoutParams(
							 0, LinearLayout.LayoutParams.WRAP_CONTENT));
					((ViewGroup.MarginLayoutParams) sep.getLayoutParams()).topMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep.getLayoutParams()).bottomMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep1.getLayoutParams()).topMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep1.getLayoutParams()).bottomMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep4.getLayoutParams()).topMargin = Math
							.round(8 * density);
					((ViewGroup.MarginLayoutParams) sep4.getLayoutParams()).bottomMargin = Math
							.round(8 * density);
				}
			}
			// The strip columns 0, 2 and 4 share the width; the separator columns 1 and 3 stay
			// narrow.
			gainTable.setColumnStretchable(0, true);
			gainTable.setColumnStretchable(2, true);
			gainTable.setColumnStretchable(4, true);
			break;
		}
	}
	/**
	 * Shows strips 0..rowCount-1 and hides the others, then shows a separator only where it sits
	 * between two visible cells.
	 */
	private void updateVisibility(int rowCount) {
		// The cell count of row 0 is taken as the width of every row, which the layouts above
		// keep.
		int columnCount = ((TableRow) this.gainTable.getChildAt(0)).getChildCount();
		int rc = this.gainTable.getChildCount();
		// First pass: placeholder layouts are hidden while strips and separators are shown, so the
		// later passes start from a known state.
		for (int y = 0; y < columnCount; y++)
			for (int x = 0; x < rc; x++)
				if (!(((TableRow) gainTable.getChildAt(x)).getChildAt(
						y) instanceof ChannelStrip)
						&& !(((TableRow) gainTable.getChildAt(x)).getChildAt(
								y) instanceof SeparatorHorizontal)
						&& !(((TableRow) gainTable.getChildAt(x)).getChildAt(
								y) instanceof SeparatorVertical))
					((TableRow) gainTable.getChildAt(x)).getChildAt(
							y).setVisibility(View.GONE);
				else ((TableRow) gainTable.getChildAt(x)).getChildAt(
						y).setVisibility(View.VISIBLE);
		// Strips from index rowCount up to 7 are hidden; e.g. rowCount 3 hides strips 3 to 7.
		for (int i = channelStrips.size() - 1; i >= rowCount; i--)
			((ChannelStrip) channelStrips.get(i)).setVisibility(View.GONE);
		// a separator is shown only when the cells on both sides of it are visible
		boolean sep1visible, sep2visible;
		// Horizontal pass: the odd column x-1 in each row shows only if columns x-2 and x are both
		// visible. With two columns and rowCount 3, row 2 holds strip 2 (visible) and strip 3
		// (hidden), so its vertical separator is hidden.
		for (int y = 0; y < rc; y++)
			for (int x = 2; x < columnCount; x += 2) {
				sep1visible = ((TableRow) gainTable.getChildAt(y)).getChildAt(
						x - 2).getVisibility() == View.VISIBLE;
				sep2visible = ((TableRow) gainTable.getChildAt(y)).getChildAt(
						x).getVisibility() == View.VISIBLE;
				if (sep1visible && sep2visible)
					((TableRow) gainTable.getChildAt(y))
							.getChildAt(x - 1).setVisibility(View.VISIBLE);
				else ((TableRow) gainTable.getChildAt(y)).getChildAt(
						x - 1).setVisibility(View.GONE);
			}
		// Vertical pass: the separator row y-1 in column x shows only if the cells above and below
		// are both visible. With one column and rowCount 3, strips sit in rows 0, 2 and 4, so
		// separator rows 1 and 3 show and row 5 is hidden.
		for (int x = 0; x < columnCount; x++)
			for (int y = 2; y < rc; y += 2) {
				sep1visible = ((TableRow) gainTable.getChildAt(y - 2)).getChildAt(
						x).getVisibility() == View.VISIBLE;
				sep2visible = ((TableRow) gainTable.getChildAt(y)).getChildAt(
						x).getVisibility() == View.VISIBLE;
				if (sep1visible && sep2visible)
					((TableRow) gainTable.getChildAt(y - 1)).getChildAt(
						x).setVisibility(View.VISIBLE);
				else ((TableRow) gainTable.getChildAt(y - 1)).getChildAt(
						x).setVisibility(View.GONE);
			}
	}
	// keyed by channel count * 10 + channel index
	private String getRowLabel(int rowCount, int j) {
		// Keys exist only for counts 1 to 8 with index below the count; e.g. count 3 and index 2
		// give key 32, and any other pair returns null.
		if (rowLabels == null) {
			rowLabels = new HashMap();
			rowLabels.put(10, languageManager.getMessage(this, rowLabelK));
			rowLabels.put(20, languageManager.getMessage(this, rowLabelL));
			rowLabels.put(21, languageManager.getMessage(this, rowLabelM));
			rowLabels.put(30, languageManager.getMessage(this, rowLabelL));
			rowLabels.put(31, languageManager.getMessage(this, rowLabelM));
			rowLabels.put(32, languageManager.getMessage(this, rowLabelP));
			rowLabels.put(40, languageManager.getMessage(this, rowLabelL));
			rowLabels.put(41, languageManager.getMessage(this, rowLabelM));
			rowLabels.put(42, languageManager.getMessage(this, rowLabelQ));
			rowLabels.put(43, languageManager.getMessage(this, rowLabelR));
			rowLabels.put(50, languageManager.getMessage(this, rowLabelL));
			rowLabels.put(51, languageManager.getMessage(this, rowLabelM));
			rowLabels.put(52, languageManager.getMessage(this, rowLabelN));
			rowLabels.put(53, languageManager.getMessage(this, rowLabelQ));
			rowLabels.put(54, languageManager.getMessage(this, rowLabelR));
			rowLabels.put(60, languageManager.getMessage(this, rowLabelL));
			rowLabels.put(61, languageManager.getMessage(this, rowLabelM));
			rowLabels.put(62, languageManager.getMessage(this, rowLabelN));
			rowLabels.put(63, languageManager.getMessage(this, rowLabelO));
			rowLabels.put(64, languageManager.getMessage(this, rowLabelQ));
			rowLabels.put(65, languageManager.getMessage(this, rowLabelR));
			rowLabels.put(70, languageManager.getMessage(this, rowLabelL));
			rowLabels.put(71, languageManager.getMessage(this, rowLabelM));
			rowLabels.put(72, languageManager.getMessage(this, rowLabelN));
			rowLabels.put(73, languageManager.getMessage(this, rowLabelO));
			rowLabels.put(74, languageManager.getMessage(this, rowLabelU));
			rowLabels.put(75, languageManager.getMessage(this, rowLabelS));
			rowLabels.put(76, languageManager.getMessage(this, rowLabelT));
			rowLabels.put(80, languageManager.getMessage(this, rowLabelL));
			rowLabels.put(81, languageManager.getMessage(this, rowLabelM));
			rowLabels.put(82, languageManager.getMessage(this, rowLabelN));
			rowLabels.put(83, languageManager.getMessage(this, rowLabelO));
			rowLabels.put(84, languageManager.getMessage(this, rowLabelS));
			rowLabels.put(85, languageManager.getMessage(this, rowLabelT));
			rowLabels.put(86, languageManager.getMessage(this, rowLabelQ));
			rowLabels.put(87, languageManager.getMessage(this, rowLabelR));
		}
		return (String) rowLabels.get(rowCount * 10 + j);
	}
	// keyed by channel count * 10 + channel index
	final String getRowHint(int rowCount, int j) {
		// Has the same key set as rowLabels but its own strings; initViews uses it for the strip
		// labels even for strips at or past the channel count, which get null.
		if (rowHints == null) {
			rowHints = new HashMap();
			rowHints.put(10, languageManager.getMessage(this,
					rowHintV));
			rowHints.put(20, languageManager.getMessage(this, rowHintW));
			rowHints.put(21, languageManager.getMessage(this, rowHintX));
			rowHints.put(30, languageManager.getMessage(this, rowHintW));
			rowHints.put(31, languageManager.getMessage(this, rowHintX));
			rowHints.put(32, languageManager.getMessage(this, rowHintAa));
			rowHints.put(40, languageManager.getMessage(this, rowHintW));
			rowHints.put(41, languageManager.getMessage(this, rowHintX));
			rowHints.put(42, languageManager.getMessage(this, rowHintAb));
			rowHints.put(43, languageManager.getMessage(this, rowHintAc));
			rowHints.put(50, languageManager.getMessage(this, rowHintW));
			rowHints.put(51, languageManager.getMessage(this, rowHintX));
			rowHints.put(52, languageManager.getMessage(this, rowHintY));
			rowHints.put(53, languageManager.getMessage(this, rowHintAb));
			rowHints.put(54, languageManager.getMessage(this, rowHintAc));
			rowHints.put(60, languageManager.getMessage(this, rowHintW));
			rowHints.put(61, languageManager.getMessage(this, rowHintX));
			rowHints.put(62, languageManager.getMessage(this, rowHintY));
			rowHints.put(63, languageManager.getMessage(this, rowHintZ));
			rowHints.put(64, languageManager.getMessage(this, rowHintAb));
			rowHints.put(65, languageManager.getMessage(this, rowHintAc));
			rowHints.put(70, languageManager.getMessage(this, rowHintW));
			rowHints.put(71, languageManager.getMessage(this, rowHintX));
			rowHints.put(72, languageManager.getMessage(this, rowHintY));
			rowHints.put(73, languageManager.getMessage(this, rowHintZ));
			rowHints.put(74, languageManager.getMessage(this, rowHintAf));
			rowHints.put(75, languageManager.getMessage(this, rowHintAd));
			rowHints.put(76, languageManager.getMessage(this, rowHintAe));
			rowHints.put(80, languageManager.getMessage(this, rowHintW));
			rowHints.put(81, languageManager.getMessage(this, rowHintX));
			rowHints.put(82, languageManager.getMessage(this, rowHintY));
			rowHints.put(83, languageManager.getMessage(this, rowHintZ));
			rowHints.put(84, languageManager.getMessage(this, rowHintAd));
			rowHints.put(85, languageManager.getMessage(this, rowHintAe));
			rowHints.put(86, languageManager.getMessage(this, rowHintAb));
			rowHints.put(87, languageManager.getMessage(this, rowHintAc));
		}
		// rowCount 4 and index 3 look up key 43.
		return (String) rowHints.get(rowCount * 10 + j);
	}
	@Override
	public final View getFooterView() {
		return footerView;
	}
	@Override
	public final Map getTranslationMap() {
		// Built once and cached; the tooltips read with getCaption go under SECTION_MENU, the
		// titles and headers read with getItem under SECTION_ITEM, the texts read with getMessage
		// under SECTION_MESSAGE_TEXT, and the texts read with getFooter under SECTION_FOOTER_TEXT.
		if (stringTables == null) {
			stringTables = new HashMap();
			Map map = new HashMap();
			map.put(openFileTooltip, StringDecoder.ds(new byte[]{}));
			map.put(removeTooltip, StringDecoder.ds(new byte[]{}));
			map.put(undoTooltip, StringDecoder.ds(new byte[]{}));
			map.put(applyTooltip, StringDecoder.ds(new byte[]{}));
			Map map1 = new HashMap();
			map1.put(footerLabel, StringDecoder.ds(new byte[]{}));
			map1.put(sourcesTitle, StringDecoder.ds(new byte[]{}));
			map1.put(sourcesHeader1, StringDecoder.ds(new byte[]{}));
			map1.put(sourcesHeader2, StringDecoder.ds(new byte[]{}));
			map1.put(sourcesHeader3, StringDecoder.ds(new byte[]{}));
			map1.put(gainTitle, StringDecoder.ds(new byte[]{}));
			map1.put(filesTitle, StringDecoder.ds(new byte[]{}));
			map1.put(gainOption1, StringDecoder.ds(new byte[]{}));
			map1.put(gainOption2, StringDecoder.ds(new byte[]{}));
			Map map2 = new HashMap();
			map2.put(fileListHeader1, StringDecoder.ds(new byte[]{}));
			map2.put(fileListHeader2, StringDecoder.ds(new byte[]{}));
			map2.put(fileListHeader3, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelK, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelL, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelM, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelN, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelO, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelP, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelQ, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelR, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelS, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelT, StringDecoder.ds(new byte[]{}));
			map2.put(rowLabelU, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintV, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintW, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintX, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintY, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintZ, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintAa, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintAb, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintAc, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintAd, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintAe, StringDecoder.ds(new byte[]{}));
			map2.put(rowHintAf, StringDecoder.ds(new byte[]{}));
			map2.put(extraString1, StringDecoder.ds(new byte[]{}));
			map2.put(extraString2, StringDecoder.ds(new byte[]{}));
			map2.put(extraString3, StringDecoder.ds(new byte[]{}));
			map2.put(extraString4, StringDecoder.ds(new byte[]{}));
			map2.put(extraString5, StringDecoder.ds(new byte[]{}));
			map2.put(extraString6, StringDecoder.ds(new byte[]{}));
			
			Map map3 = new HashMap();
			map3.put(channelLabel1, StringDecoder.ds(new byte[]{}));
			map3.put(channelLabel2, StringDecoder.ds(new byte[]{}));
			map3.put(channelLabel3, StringDecoder.ds(new byte[]{}));
			map3.put(channelLabel4, StringDecoder.ds(new byte[]{}));
			map3.put(channelLabel5, StringDecoder.ds(new byte[]{}));
			map3.put(channelLabel6, StringDecoder.ds(new byte[]{}));
			map3.put(channelLabel7, StringDecoder.ds(new byte[]{}));
			map3.put(channelLabel8, StringDecoder.ds(new byte[]{}));
			map3.put(noSourceLabel, StringDecoder.ds(new byte[]{}));
			map3.put(channelPrefix, StringDecoder.ds(new byte[]{}));
			// Each section name maps to its own key-to-text map; callers read the returned map and
			// never rebuild it.
			stringTables.put(LanguageManager.SECTION_MENU, map);
			stringTables.put(LanguageManager.SECTION_ITEM, map1);
			stringTables.put(LanguageManager.SECTION_MESSAGE_TEXT, map2);
			stringTables.put(LanguageManager.SECTION_FOOTER_TEXT, map3);
		}
		return stringTables;
	}
	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * Re-creates the content views, then restores the per-channel dropdown choices, gains, offsets
	 * and strip labels, taking the last three from the surviving clipRenderer and the saved
	 * labels.
	 */
	@Override
	public final void attach(MainController media) {
		// One [source index, second index] pair per channel, sized from the footer's selected
		// count, e.g. a selected value of 4 gives a 4x2 array.
		int[][] selectedClones = new int[((Integer) channelCountList.getSelectedValue())][2];
		String[] gainLabels = new String[selectedClones.length];
		for (int i = 0; i < selectedClones.length; i++) {
			selectedClones[i][0] = ((DropDownList) ((TableRow) sourcesTable
					.getChildAt(i + 1)).getChildAt(1)).getSelectedIndex();
			selectedClones[i][1] = ((DropDownList) ((TableRow) sourcesTable
					.getChildAt(i + 1)).getChildAt(2)).getSelectedIndex();
			gainLabels[i] = ((ChannelStrip) channelStrips.get(i)).getLabel();
		}
		// The choices are saved before this call because initViews replaces sourcesTable and
		// channelStrips, and the old dropdowns and strips go with them.
		initViews();

		// The current channel-count selection is applied again before the loop below, which reads
		// rows 1..n of the new sourcesTable.
		channelCountList.setSelectedIndex(channelCountList.getSelectedIndex());
		// The new fileList starts empty, so each stored file entry is listed again in its original
		// order.
		for (PeakItem fileData : (List<PeakItem>) fileEntries)
			addFileRow(fileData.source, fileData.path);
		// Per channel j, the saved indices go back onto row j+1, and the strip gain and track time
		// come from clip j of clipRenderer, which the rebuild leaves intact.
		for (int j = 0; j < selectedClones.length; j++) {
			((DropDownList) ((TableRow) sourcesTable.getChildAt(j + 1))
					.getChildAt(1)).setSelectedIndex(selectedClones[j][0]);
			((DropDownList) ((TableRow) sourcesTable.getChildAt(j + 1))
					.getChildAt(2)).setSelectedIndex(selectedClones[j][1]);
			((ChannelStrip) channelStrips.get(j)).setGain(clipRenderer
					.getVolume(j));
			peakEditor.setTrackTime(j, clipRenderer.getOffset(j));
			((ChannelStrip) channelStrips.get(j)).restoreLabel(gainLabels[j]);
		}
	}

	/**
	 * Package-level access to the private addFileRow for code outside this class, such as its
	 * listener classes.
	 */
	static void appendFileRow(ChannelManager manager, AudioSource source, String path) {
		manager.addFileRow(source, path);
	}

	/**
	 * Enables the peak editor, the count dropdown and, for each selected channel only, both row
	 * dropdowns and the strip; rows and strips past the selected count are left as they are.
	 */
	static void enableControls(ChannelManager manager) {
		manager.peakEditor.setEnabled(true);
		manager.channelCountList.setEnabled(true);
		// The bound comes from the footer dropdown's selected value, so sourcesTable must hold at
		// least that many rows after its header.
		for (int i = 0; i < ((Integer) manager.channelCountList.getSelectedValue()).intValue(); i++) {
			((TableRow) manager.sourcesTable.getChildAt(i + 1)).getChildAt(1).setEnabled(true);
			((TableRow) manager.sourcesTable.getChildAt(i + 1)).getChildAt(2).setEnabled(true);
			((ChannelStrip) manager.channelStrips.get(i)).enable();
		}
	}

	/**
	 * Disables the same set of controls that enableControls enables, using the same bound.
	 */
	static void disableControls(ChannelManager manager) {
		manager.peakEditor.setEnabled(false);
		manager.channelCountList.setEnabled(false);
		for (int i = 0; i < ((Integer) manager.channelCountList.getSelectedValue()).intValue(); i++) {
			((TableRow) manager.sourcesTable.getChildAt(i + 1)).getChildAt(1).setEnabled(false);
			((TableRow) manager.sourcesTable.getChildAt(i + 1)).getChildAt(2).setEnabled(false);
			((ChannelStrip) manager.channelStrips.get(i)).disable();
		}
	}
}
