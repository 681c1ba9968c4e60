/*
 * Runs a file-browsing footer panel: a path bar over a scrollable file list, two toolbars (browse
 * and multi-select), and several prebuilt footers for directory details, multi-selection totals,
 * image details, copy options and an audio action bar. The constructor builds every view once and
 * restores the last directory from the settings store under "last_dir", falling back to a null
 * path when the stored value is empty, undecodable, missing on disk or unreadable. Later calls
 * only swap views: setSelectionMode exchanges toolbar and footer and remembers the previous
 * footer, while showFileInfo picks the image footer or action bar by file extension. The
 * currentFooter field tracks whichever footer this class last handed to the controller.
 * Translation labels and file icons come from static maps built lazily on first use and shared by
 * all instances.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.actions.bar.ActionBar;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownStyle;
import ru.syleno.audio.audioeditor.controls.tools.DestinationView;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerList;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.FileExplorerListener;
import ru.syleno.audio.audioeditor.controls.tools.filexplorers.PathBar;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenuItem;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.OverwriteMode;
import ru.syleno.audio.audioeditor.util.StringDecoder;

// --- main class ---

public class FileOpenPanel implements FooterPanel, Configurable, SettingsOwner
{
	/**
	 * Builds the whole view tree up front; the order matters because initToolbars reads both
	 * controller and language, so those two fields must be assigned before it runs.
	 */
	public FileOpenPanel(MainController controller, FooterPanel screen)
	{
		this.controller = controller;
		language = controller.getResourceLoader();

		parentScreen = screen;

		// Creates both toolbars and makes the browse toolbar the active one; openButton, used by
		// setOpenEnabled, only exists after this call.
		initToolbars();		

		contentView = new LinearLayout(MainController.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
			(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(params);
		contentView.setOrientation(LinearLayout.VERTICAL);

		// The file list gets its listeners before it is placed in the scroll view and before any
		// path is set, so the first setPath below can already notify the path and list-count
		// listeners.
		explorerList = new FileExplorerList(this.controller);
		explorerList.setExplorerListener(explorerListener);
		explorerList.setOnLongClickListener(new SelectionLongClickListener(this));

		pathBar = new PathBar(MainController.getContext());
		pathBar.setPathListener(new PathHistoryListener(this));
		explorerList.setPathChangeListener(new PathChangeListener(this));
		contentView.addView(pathBar, new LinearLayout.LayoutParams
			(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		explorerList.setFileSelectionListener(new FileSelectionListener(this));
		explorerList.setListCountListener(new ListCountListener(this));

		explorerScroll = new ScrollView(MainController.getContext());
		explorerScroll.addView(explorerList, new FrameLayout.LayoutParams
			(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		explorerList.setScrollable(true);
		contentView.addView(explorerScroll, new LinearLayout.LayoutParams
			(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		explorerScroll.setBackgroundColor(0xFF000000);

		// Reads the same "last_dir" key that createValueMap seeds with an empty string, so a fresh
		// settings store lands in the nothing-stored branch.
		String oldPath = controller.getSettingsStore().getStringValue(this, "last_dir");
	
		// Null and empty are treated alike: both the bar and the list receive a null path and fall
		// back to their own default location.
		if (oldPath == null || oldPath.equals("")) // nothing stored
		{
			pathBar.setPath((String)null);
			explorerList.setPath((String)null);
		}
		else // has old path 
		{
			// The stored string is decoded only to test it against the file system; the bar and
			// list below receive the stored string as it is.
			String oldPath2 = FileTaskController.decodePath(oldPath);
			// A value that FileTaskController.decodePath cannot turn into a path is handled the
			// same as no stored value.
			if (oldPath2 == null)
			{
				pathBar.setPath((String)null);
				explorerList.setPath((String)null);
			}
			else
			{
				File f = new File(oldPath2);
				// An existing but unreadable directory also falls back to the default, so the list
				// never opens on a location it cannot read.
				if (!f.exists() || !f.canRead()) // missing or unreadable
				{
					pathBar.setPath((String)null);
					explorerList.setPath((String)null);
				}
				else
				{
					pathBar.setPath(oldPath);
					explorerList.setPath(oldPath);
				}
			}
		}
		
		// The action bar is built now but only becomes the footer when showFileInfo meets an audio
		// extension.
		actionBar = new ActionBar(MainController.getContext());
		actionBar.setPlayerStateListener(new PlayerStateListener(this));
		
		// Full-size image view with a black background that scales to fit; it is separate from
		// previewView, the thumbnail inside the image footer that showFileInfo fills.
		previewImage = new ImageView(MainController.getContext());
		previewImage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		previewImage.setBackgroundColor(0xFF000000);

		// Each footer layout is inflated once here; afterwards the panel only switches between
		// these instances and rewrites their text views, never inflating again.
		imageFooter = (LinearLayout)MainController.inflateLayout(R.layout.footer_fileopen_image); 
		fileNameText = (TextView) imageFooter.findViewById(R.id.footer_fileopenimage_tv_filename);
		filePathText = (TextView) imageFooter.findViewById(R.id.footer_fileopenimage_tv_path);
		fileFormatText = (TextView) imageFooter.findViewById(R.id.footer_fileopenimage_tv_fmt);
		filePropsText = (TextView) imageFooter.findViewById(R.id.footer_fileopenimage_tv_props);
		playPauseButton = (PlayPauseButton) imageFooter.findViewById(R.id.footer_fileopenimage_ppb);
		playPauseButton.setPlayPauseListener(new ImagePreviewListener(this));
		previewView = (ImageView) imageFooter.findViewById(R.id.footer_fileopenimage_iv_preview);

		dirFooter = (LinearLayout)MainController.inflateLayout(R.layout.footer_fileopen_dir); 
		dirIcon = (ImageView)dirFooter.findViewById(R.id.footer_fileopen_dir_iv);
		dirTitleText = (TextView)dirFooter.findViewById(R.id.footer_fileopen_dir_tv_title);
		dirTypeText = (TextView)dirFooter.findViewById(R.id.footer_fileopen_dir_tv_type);
		dirFilesText = (TextView)dirFooter.findViewById(R.id.footer_fileopen_dir_tv_files);
		// The directory footer always shows the same folder icon; only its text views vary.
		dirIcon.setImageResource(R.drawable.folder_neg);

		multiFooter = (LinearLayout)MainController.inflateLayout(R.layout.footer_fileopen_multisel); 
		multiIcon = (ImageView)multiFooter.findViewById(R.id.footer_fileopen_multi_iv);
		multiTotalText = (TextView) multiFooter.findViewById(R.id.footer_fileopen_multi_tv_total);
		multiFilesText = (TextView) multiFooter.findViewById(R.id.footer_fileopen_multi_tv_files);
		multiFoldersText = (TextView) multiFooter.findViewById(R.id.footer_fileopen_multi_tv_folders);
		multiIcon.setImageResource(R.drawable.toolbar_icon_fileexplorer_icons);

		copyFooter = (RelativeLayout)MainController.inflateLayout(R.layout.footer_fileopen_copying);
		copyDestLabel = (TextView) copyFooter.findViewById(R.id.footer_fileopen_copying_tv_dest_c);
		// Both copy labels are looked up with getItem, so their keys must sit in the item section
		// of getTranslationMap.
		copyDestLabel.setText(language.getItem(this, destTitleKey));
		copyOverwriteLabel = (TextView) copyFooter.findViewById(R.id.footer_fileopen_copying_tv_overwrite_c);
		copyOverwriteLabel.setText(language.getItem(this, overwriteTitleKey));
		destDropDown = (DropDownList) copyFooter.findViewById(R.id.footer_fileopen_copying_ddl_dest);
		overwriteDropDown = (DropDownList) copyFooter.findViewById(R.id.footer_fileopen_copying_ddl_overwrite);
		startButton = (Button) copyFooter.findViewById(R.id.footer_fileopen_copying_btn_start);
		startButton.setStyle(ButtonStyle.FOOTER);
		startButton.setIcon(R.drawable.toolbar_icon_fileexplorer_copy);
		destinationView = new DestinationView(this.controller);
		overwriteAdapter = new DropDownAdapter(this.controller);
		// The order of these adds fixes the indexes: 0 is SKIP, 1 DUPLICATE, 2 OVERWRITE, 3 ASK,
		// so setSelectedIndex(0) below makes skipping the default. Their labels come from the
		// footer section of the translation map.
		overwriteAdapter.addItem(language.getFooter(this, skipOptionKey), OverwriteMode.SKIP);
		overwriteAdapter.addItem(language.getFooter(this, duplicateOptionKey), OverwriteMode.DUPLICATE);
		overwriteAdapter.addItem(language.getFooter(this, overwriteOptionKey), OverwriteMode.OVERWRITE);
		overwriteAdapter.addItem(language.getFooter(this, askOptionKey), OverwriteMode.ASK);
		destDropDown.setDropDownView(destinationView);
		overwriteDropDown.setAdapter(overwriteAdapter);
		overwriteDropDown.setSelectedIndex(0);
		overwriteDropDown.setStyle(DropDownStyle.FOOTER);
		destDropDown.setStyle(DropDownStyle.FOOTER);
		// Converts 250 density-independent units to pixels for the destination picker, e.g.
		// density 2.0 gives 500 px and density 1.5 gives 375 px.
		destinationView.setMinimumHeight(Math.round(250 * (MainController.getContext().getResources().getDisplayMetrics().density)));
		destDropDown.setSelectionChangeListener(new SelectionChangeListener(this));
		destDropDown.setText("0:");

		// The directory footer is the starting footer, so getFooterView returns it until selection
		// mode or showFileInfo switches to another one.
		currentFooter = dirFooter;
	}

	@Override
	public final ToolbarView getToolbar()
	{
		return toolbar;
	}

	@Override
	public final View getContentView()
	{
		return contentView;
	}

	public final void setEditMode(boolean editable)
	{
		ready = true;
	}

	public ViewGroup getCurrentFooter()
	{
		return currentFooter;
	}

	/**
	 * Delegates to getCurrentFooter, so both methods always return the same footer: the one this
	 * class last set.
	 */
	@Override
	public View getFooterView()
	{
		return getCurrentFooter();
	}

	public final void setFinishCallback(Runnable finishCallback)
	{
		this.finishCallback = finishCallback;
	}

	/**
	 * Stores the listener and passes it on to the file list, keeping the field and the list in
	 * step.
	 */
	public final void setExplorerListener(FileExplorerListener listener)
	{
		explorerListener = listener;
		explorerList.setExplorerListener(listener);

	}

	public final void setListener(FileOpenListener listener)
	{
		this.listener = listener;
	}

	public final void setFileExtensions(String[] extensions)
	{
		explorerList.setFileExtensions(extensions);
	}

	/**
	 * Enabling saves the current footer before showing the multi-select toolbar and footer;
	 * disabling restores the browse toolbar and that saved footer. Calls should alternate:
	 * enabling twice saves the multi-select footer itself, and disabling before any enable
	 * restores a savedFooter that is still null.
	 */
	public final void setSelectionMode(boolean enabled)
	{
		selectionMode = enabled;
		explorerList.setSelectionMode(enabled);
		if (enabled)
		{
			// Must be read before currentFooter is overwritten two lines below, otherwise the
			// footer to restore would be lost.
			this.savedFooter = this.getCurrentFooter();
			this.controller.setToolbarView(this.selectToolbar);
			this.toolbar = this.selectToolbar;
			this.controller.setFooterView(this.multiFooter);
			currentFooter = multiFooter;
		}
		else
		{
			this.controller.setToolbarView(this.browseToolbar);
			this.toolbar = this.browseToolbar;
			this.controller.setFooterView(savedFooter);
			currentFooter = (ViewGroup) savedFooter;
		}
	}

	/**
	 * Keeps the flag and the select toolbar's open button in agreement; the button exists only
	 * after initToolbars, which the constructor runs.
	 */
	public final void setOpenEnabled(boolean openEnabled)
	{
		this.openEnabled = openEnabled;
		openButton.setEnabled(openEnabled);
	}

	/**
	 * Sets the selection first, then passes the bar's current path back to the list, so the
	 * directory is shown again with the new selection applied.
	 */
	public final void setSelectedPaths(String[] paths)
	{
		selectedPaths = paths;
		explorerList.setSelectedPaths(paths);
		explorerList.setPath(pathBar.getPath());
	}

	/**
	 * Returns the same string as getScreenTag, so the settings key and the screen tag cannot drift
	 * apart.
	 */
	@Override
	public String getKey()
	{
		return this.getScreenTag();
	}

	public void onShown()
	{
		// nothing
	}

	/**
	 * Default settings for this owner: "last_dir" maps to an empty string, which the constructor
	 * treats as no stored directory.
	 */
	@Override
	public Map createValueMap()
	{
		HashMap ret = new HashMap();
		ret.put("last_dir", "");
		return ret;
	}

	/**
	 * Resets the panel's pendingIndex to -1 and returns -1 as well; the index argument is not
	 * read.
	 */
	static int clearPendingIndex(FileOpenPanel panel, int index)
	{
		panel.pendingIndex = -1;
		return -1;
	}

	protected Runnable finishCallback;
	protected boolean ready = false;
	private ToolbarView toolbar;
	protected LinearLayout contentView;
	protected MainController controller;
	protected LanguageManager language;
	protected FileExplorerList explorerList;
	protected PathBar pathBar;
	protected ActionBar actionBar;
	protected FileOpenListener listener;
	protected String currentFile;
	protected boolean selectionMode = false;
	protected boolean updating = false;
	private boolean openEnabled = false;
	private ScrollView explorerScroll;
	private FileExplorerListener explorerListener;
	private String[] selectedPaths;

	/**
	 * Lists of pending files and directories, held package-private so helper classes in this
	 * package can reach them.
	 */
	List pendingFiles = new ArrayList();
	List pendingDirs = new ArrayList();
	int lastIndex = -1;
	/**
	 * -1 is the value clearPendingIndex resets this to.
	 */
	int pendingIndex = -1;

	protected ImageView previewImage;
	ImageView previewView;

	private FooterPanel parentScreen;

	protected ToolbarButton moveButton;
	protected ToolbarButton copyButton;
	private Button openButton;
	protected ToolbarView browseToolbar;
	protected ToolbarView selectToolbar;

	protected LinearLayout multiFooter;
	protected LinearLayout dirFooter;
	/**
	 * The footer last handed to controller.setFooterView by this class; setSelectionMode and
	 * showFileInfo update it right after each switch so getFooterView stays accurate.
	 */
	ViewGroup currentFooter;
	/**
	 * Footer to put back when selection mode is turned off; written only when selection mode is
	 * turned on.
	 */
	private View savedFooter;
	LinearLayout imageFooter;
	RelativeLayout copyFooter;
	private PlayPauseButton playPauseButton;
	TextView fileNameText;
	TextView filePathText;
	TextView fileFormatText;
	TextView filePropsText;
	private TextView copyDestLabel;
	private TextView copyOverwriteLabel;
	DropDownList destDropDown;
	DropDownList overwriteDropDown;
	DestinationView destinationView;
	Button startButton;
	private DropDownAdapter overwriteAdapter;

	protected ViewGroup directoryFooter;
	protected Button backButton;
	protected Button forwardButton;
	protected Button renameButton;
	protected Button propertiesButton;
	protected Button removeButton;

	private ImageView dirIcon;
	protected TextView dirTitleText;
	protected TextView dirTypeText;
	protected TextView dirFilesText;
	private ImageView multiIcon;
	protected TextView multiTotalText;
	protected TextView multiFilesText;
	protected TextView multiFoldersText;
	/**
	 * Built once by getTranslationMap and shared across instances, like iconMap below.
	 */
	private static Map labelMap;
	private static Map iconMap;
	/**
	 * Lookup keys into the translation map, each computed once at class load through
	 * StringDecoder.ds; the same constants are used both to register labels in getTranslationMap
	 * and to fetch them from the LanguageManager.
	 */
	private static String exitKey = StringDecoder.ds(new byte[]{});
	private static String backKey = StringDecoder.ds(new byte[]{});
	private static String forwardKey = StringDecoder.ds(new byte[]{});
	private static String parentKey = StringDecoder.ds(new byte[]{});
	private static String sortNameKey = StringDecoder.ds(new byte[]{});
	private static String sortSizeKey = StringDecoder.ds(new byte[]{});
	private static String sortDateKey = StringDecoder.ds(new byte[]{});
	private static String renameKey = StringDecoder.ds(new byte[]{});
	private static String moveKey = StringDecoder.ds(new byte[]{});
	private static String copyKey = StringDecoder.ds(new byte[]{});

	private static String deleteKey = StringDecoder.ds(new byte[]{});
	
	private static String propertiesKey = StringDecoder.ds(new byte[]{});
	
	private static String newFolderKey = StringDecoder.ds(new byte[]{});
	
	private static String openKey = StringDecoder.ds(new byte[]{});
	
	private static String selectAllKey = StringDecoder.ds(new byte[]{});
	private static String selectNoneKey = StringDecoder.ds(new byte[]{});
	private static String selectInverseKey = StringDecoder.ds(new byte[]{});
	static
	{
		StringDecoder.ds(new byte[]{});
	}
	protected static final String messageKey1 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey2 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey3 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey4 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey5 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey6 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey7 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey8 = StringDecoder.ds(new byte[]{});
	static String bitmapTypeKey = StringDecoder.ds(new byte[]{});
	static String decodeFailedKey = StringDecoder.ds(new byte[]{});
	private static String messageKey9 = StringDecoder.ds(new byte[]{});
	private static String messageKey10 = StringDecoder.ds(new byte[]{});
	private static String messageKey11 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey12 = StringDecoder.ds(new byte[]{});
	protected static final String messageKey13 = StringDecoder.ds(new byte[]{});
	private static String destTitleKey = StringDecoder.ds(new byte[]{});
	private static String overwriteTitleKey = StringDecoder.ds(new byte[]{});
	protected static final String itemKey1 = StringDecoder.ds(new byte[]{});
	protected static final String itemKey2 = StringDecoder.ds(new byte[]{});
	protected static final String itemKey3 = StringDecoder.ds(new byte[]{});
	protected static final String itemKey4 = StringDecoder.ds(new byte[]{});
	protected static final String itemKey5 = StringDecoder.ds(new byte[]{});
	private static String duplicateOptionKey = StringDecoder.ds(new byte[]{});
	private static String overwriteOptionKey = StringDecoder.ds(new byte[]{});
	private static String skipOptionKey = StringDecoder.ds(new byte[]{});
	private static String askOptionKey = StringDecoder.ds(new byte[]{});
	static String dirTitleKey = StringDecoder.ds(new byte[]{});
	static String dirTypeKey = StringDecoder.ds(new byte[]{});
	static String dirFilesKey = StringDecoder.ds(new byte[]{});
	static String dirAttrKey = StringDecoder.ds(new byte[]{});
	static String dirPathKey = StringDecoder.ds(new byte[]{});
	static String dirSizeKey = StringDecoder.ds(new byte[]{});
	static String dirDateKey = StringDecoder.ds(new byte[]{});
	static String dirOwnerKey = StringDecoder.ds(new byte[]{});
	static String dirGroupKeyPlaceholder = StringDecoder.ds(new byte[]{});
	static String imageNameKey = StringDecoder.ds(new byte[]{});
	static String imagePathKey = StringDecoder.ds(new byte[]{});
	static String copyTotalKey = StringDecoder.ds(new byte[]{});
	static String copyDoneKey = StringDecoder.ds(new byte[]{});
	static String copySkippedKey = StringDecoder.ds(new byte[]{});
	static String copyProgressKey = StringDecoder.ds(new byte[]{});
	static String copyFailKey = StringDecoder.ds(new byte[]{});
	/**
	 * Builds the browse toolbar, then the select toolbar; only the browse one becomes active here.
	 * Buttons created with addButton are kept in fields so other code can enable or disable them,
	 * while addPlainButton and addIconButton results are not stored.
	 */
	protected void initToolbars()
	{
		// Copies dirFooter into directoryFooter; the constructor calls this method before it
		// inflates dirFooter.
		directoryFooter = dirFooter;

		// The controller's event bus is given to the three browse-toolbar listeners that take it
		// as a second argument.
		FileTaskController eventBus = controller.getEventBus();

		browseToolbar = new ToolbarView(controller); //toolbar
		toolbar = browseToolbar;
		browseToolbar.addPlainButton(R.drawable.toolbar_icon_exit, new CancelClickListener(this), 
			language.getCaption(this, exitKey));
		browseToolbar.addSpacer();
		backButton = browseToolbar.addButton(R.drawable.toolbar_icon_fileexplorer_back, new BrowseBackClickListener(this), 
			language.getCaption(this, backKey), true);
		forwardButton = browseToolbar.addButton(R.drawable.toolbar_icon_fileexplorer_fwd, new RedoClickListener(this), 
			language.getCaption(this, forwardKey), true);
		browseToolbar.addSpacer();
		browseToolbar.addLabel(language.getCaption(this, parentKey));
		// The three sort entries share one icon and differ only in caption; they are handed to a
		// single menu with one listener.
		ToolbarMenuItem[] items = 
			new ToolbarMenuItem[] { new 
				ToolbarMenuItem(R.drawable.toolbar_icon_sortby, language.getCaption(this, sortNameKey)), new 
					ToolbarMenuItem(R.drawable.toolbar_icon_sortby, language.getCaption(this, sortSizeKey)),
						new ToolbarMenuItem(R.drawable.toolbar_icon_sortby, language.getCaption(this, sortDateKey)) };
		browseToolbar.addMenu(items, new FileTypeSelectListener(this));
		browseToolbar.addSpacer();

		renameButton = browseToolbar.addButton(R.drawable.toolbar_icon_fileexplorer_rename, new FileRenameClickListener(this), 
			language.getCaption(this, renameKey), true);
		browseToolbar.addSpacer();

		moveButton = browseToolbar.addButton(R.drawable.toolbar_icon_fileexplorer_move, new MoveClickListener(this), 
		language.getCaption(this, moveKey), true);
		copyButton = browseToolbar.addButton(R.drawable.toolbar_icon_fileexplorer_copy, new CopyClickListener(this, eventBus), 
			language.getCaption(this, copyKey), true);
		removeButton = browseToolbar.addButton(R.drawable.toolbar_icon_fileexplorer_remove, new BrowseDeleteClickListener(this, eventBus), 
		language.getCaption(this, deleteKey), true);
		propertiesButton = browseToolbar.addButton(R.drawable.toolbar_icon_fileexplorer_props, new OpenDialogClickListener(this), 
			language.getCaption(this, propertiesKey), true);
		browseToolbar.addSpacer();
		browseToolbar.addPlainButton(R.drawable.toolbar_icon_foldernew, new DeleteClickListener(this, eventBus), 
		language.getCaption(this, newFolderKey));

		selectToolbar = new ToolbarView(controller); //toolbar 2
		selectToolbar.addIconButton(R.drawable.toolbar_icon_exit, new HideClickListener(this));
		selectToolbar.addSpacer();
		// The enabled flag is computed from selectionMode, which is still false during
		// construction, so the open button starts enabled even though openEnabled starts false.
		openButton = selectToolbar.addButton(R.drawable.toolbar_icon_fileopen, 
		new ShareClickListener(this), language.getCaption(this, openKey), !selectionMode);
		selectToolbar.addSpacer();
		selectToolbar.addPlainButton(R.drawable.toolbar_icon_fileexplorer_selectall, new SelectAllClickListener(this), 
		language.getCaption(this, selectAllKey));
		selectToolbar.addPlainButton(R.drawable.toolbar_icon_fileexplorer_selectnone, new DeselectAllClickListener(this), 
		language.getCaption(this, selectNoneKey));
		selectToolbar.addPlainButton(R.drawable.toolbar_icon_fileexplorer_selectinverse, new InvertSelectionClickListener(this), 
		language.getCaption(this, selectInverseKey));
		selectToolbar.addSpacer();
		selectToolbar.addPlainButton(R.drawable.toolbar_icon_fileexplorer_move, new MultiSelectMoveClickListener(this), 
		language.getCaption(this, moveKey));
	    selectToolbar.addPlainButton(R.drawable.toolbar_icon_fileexplorer_copy, new ManageClickListener(this), 
		language.getCaption(this, copyKey));
		selectToolbar.addSpacer();
		selectToolbar.addPlainButton(R.drawable.toolbar_icon_fileexplorer_remove, new StoragePermissionClickListener(this), 
		language.getCaption(this, deleteKey));

	}


	/**
	 * Builds the label map on first call and then keeps returning the same static instance. It has
	 * four sections keyed by LanguageManager constants, and each key must sit in the section its
	 * lookup reads: getCaption for menu keys, getMessage for message keys, getItem for item keys
	 * and getFooter for footer keys.
	 */
	@Override
	public Map getTranslationMap()
	{
		if (labelMap == null)
		{	
			Map menuLabels = new HashMap();
			menuLabels.put(exitKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(backKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(forwardKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(parentKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(sortNameKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(sortSizeKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(sortDateKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(renameKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(moveKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(copyKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(deleteKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(propertiesKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(newFolderKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(openKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(selectAllKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(selectNoneKey, StringDecoder.ds(new byte[]{}));
			menuLabels.put(selectInverseKey, StringDecoder.ds(new byte[]{}));
		 	
		 	Map messageLabels = new HashMap();
		 	messageLabels.put(messageKey1, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey2, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey3, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey4, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey5, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey6, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey7, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey8, StringDecoder.ds(new byte[]{}));
			messageLabels.put(bitmapTypeKey, StringDecoder.ds(new byte[]{}));
			messageLabels.put(decodeFailedKey, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey9, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey10, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey11, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey12, StringDecoder.ds(new byte[]{}));
			messageLabels.put(messageKey13, StringDecoder.ds(new byte[]{}));
		 	 
		 	Map itemLabels = new HashMap(); 
			itemLabels.put(destTitleKey, StringDecoder.ds(new byte[]{}));
			itemLabels.put(overwriteTitleKey, StringDecoder.ds(new byte[]{}));
			itemLabels.put(itemKey1, StringDecoder.ds(new byte[]{}));
			itemLabels.put(itemKey2, StringDecoder.ds(new byte[]{}));
			itemLabels.put(itemKey3, StringDecoder.ds(new byte[]{}));
			itemLabels.put(itemKey4, StringDecoder.ds(new byte[]{}));
			itemLabels.put(itemKey5, StringDecoder.ds(new byte[]{}));

			Map footerLabels = new HashMap();
			footerLabels.put(duplicateOptionKey, StringDecoder.ds(new byte[]{}));
			footerLabels.put(overwriteOptionKey, StringDecoder.ds(new byte[]{}));
			footerLabels.put(skipOptionKey, StringDecoder.ds(new byte[]{}));
			footerLabels.put(askOptionKey, StringDecoder.ds(new byte[]{}));

			// The outer map is assigned only after all four inner maps are filled.
			labelMap = new HashMap();
			labelMap.put(LanguageManager.SECTION_MENU, menuLabels);
			labelMap.put(LanguageManager.SECTION_MESSAGE_TEXT, messageLabels);
			labelMap.put(LanguageManager.SECTION_ITEM, itemLabels);
			labelMap.put(LanguageManager.SECTION_FOOTER_TEXT, footerLabels);
		}
		return labelMap;
	}

	/**
	 * Maps a path's extension to a file-type icon resource id and returns 0 when the extension is
	 * not listed. Several spellings share one icon: aif and aiff, wav and wave, jpg and jpeg.
	 */
	public static int getFileIcon(String path)
	{
		if (iconMap == null)
		{
			iconMap = new HashMap();
			iconMap.put("wav", R.drawable.fileicon_wav_n);
			iconMap.put("aiff", R.drawable.fileicon_aiff_n);
			iconMap.put("aif", R.drawable.fileicon_aiff_n);
			iconMap.put("mp3", R.drawable.fileicon_mp3_n);
			iconMap.put("aac", R.drawable.fileicon_aac_n);
			iconMap.put("m4a", R.drawable.fileicon_m4a_n);
			iconMap.put("ogg", R.drawable.fileicon_ogg_n);
			iconMap.put("flac", R.drawable.fileicon_flac_n);
			iconMap.put("mpc", R.drawable.fileicon_mpc_n);
			iconMap.put("ac3", R.drawable.fileicon_ac3_n);
			iconMap.put("wave", R.drawable.fileicon_wav_n);
			iconMap.put("wma", R.drawable.fileicon_wma_n);
			iconMap.put("opus", R.drawable.fileicon_opus_n);
			iconMap.put("cue", R.drawable.fileicon_cue_n);
			iconMap.put("amr", R.drawable.fileicon_amr_n);
			iconMap.put("jpg", R.drawable.fileicon_jpeg_n);
			iconMap.put("jpeg", R.drawable.fileicon_jpeg_n);
			iconMap.put("bmp", R.drawable.fileicon_bmp_n);
			iconMap.put("png", R.drawable.fileicon_png_n);
			iconMap.put("gif", R.drawable.fileicon_gif_n);
			iconMap.put("json", R.drawable.fileicon_jsonsettings_n);
		}
		// The extension is lowercased before lookup, e.g. "Song.MP3" gives "mp3" and the mp3 icon,
		// while "archive.tar.gz" gives "gz", which is not listed, so 0.
		String ext = org.apache.commons.io.FilenameUtils.getExtension(path).toLowerCase();
		return iconMap.containsKey(ext) ? (Integer)iconMap.get(ext) : 0;
	}

	// Shows image details in the image footer, or hands audio files to the action bar
	static void showFileInfo(FileOpenPanel panel, String path)
	{
		// Kept as written; each comparison below lowercases it again, so matching ignores case.
		String ext = org.apache.commons.io.FilenameUtils.getExtension(path);
		// True for any extension that is neither a listed image type nor empty; a path with no
		// extension skips this block and goes through the image branch, where decodeFile decides
		// whether it is an image.
		if (!ext.toLowerCase().equals("bmp") && !ext.toLowerCase().equals("jpg") && !ext.toLowerCase().equals("jpeg")
				&& !ext.toLowerCase().equals("gif") && !ext.toLowerCase().equals("png")
				&& !ext.toLowerCase().equals(""))
		{
			// Audio extensions switch the footer to the action bar; any other non-image extension
			// returns with the footer unchanged.
			if (ext.toLowerCase().equals("wav") || ext.toLowerCase().equals("mp3") || ext.toLowerCase().equals("m4a")
					|| ext.toLowerCase().equals("aac") || ext.toLowerCase().equals("ogg")
					|| ext.toLowerCase().equals("flac") || ext.toLowerCase().equals("opus")
					|| ext.toLowerCase().equals("mp1") || ext.toLowerCase().equals("mp2")
					|| ext.toLowerCase().equals("aiff") || ext.toLowerCase().equals("aif")
					|| ext.toLowerCase().equals("alac") || ext.toLowerCase().equals("ac3") || ext.toLowerCase().equals("mpc") || ext.toLowerCase().equals("amr"))
			{
				panel.actionBar.loadFile(panel.currentFile);
				panel.controller.setFooterView(panel.actionBar); // its play button previews the file
				// Kept in step with the controller so getFooterView reports the action bar.
				panel.currentFooter = panel.actionBar;
			}
			return;
		}
		// The name and folder fields are filled before decoding, so they show even when decoding
		// fails.
		File file = new File(path);
		panel.fileNameText.setText(file.getName());
		panel.filePathText.setText(file.getParentFile().getPath());
		// Only one of these four ifs can match, so the format line becomes the localized prefix
		// plus the format name; a file with no extension leaves the previous format text in place.
		if (ext.toLowerCase().equals("bmp"))
		{
			panel.fileFormatText.setText(panel.language.getMessage(panel, bitmapTypeKey) + " Bitmap");
		}
		if (ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg"))
		{
			panel.fileFormatText.setText(panel.language.getMessage(panel, bitmapTypeKey) + " JPEG");
		}
		if (ext.toLowerCase().equals("png"))
		{
			panel.fileFormatText.setText(panel.language.getMessage(panel, bitmapTypeKey) + " Portable Network Graphics");
		}
		if (ext.toLowerCase().equals("gif"))
		{
			panel.fileFormatText.setText(panel.language.getMessage(panel, bitmapTypeKey) + " Graphics Interchange Format");
		}
		// Decodes the full image; a null result means the file could not be decoded and leads to
		// the failure message in the else branch.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null)
		{
			panel.previewView.setImageBitmap(bitmap);
			// Sizes up to 1024 bytes stay a plain byte count, e.g. 500 gives "500". Larger sizes
			// are divided by 1000 steps: 250000 gives "250.0" plus the KB unit, and 5000000 gives
			// "5.0" plus the MB unit. The decimal separator follows the default locale.
			String sizeText = Integer.toString((int) file.length());
			if (file.length() > 1024L && file.length() < 1024000L)
			{
				sizeText = String.format("%.1f", file.length() / 1000.0F) + " "
						+ panel.language.getString2(LanguageManager.UNIT_KB);
			}
			if (file.length() > 1024000L && file.length() < 1024000000L)
			{
				sizeText = String.format("%.1f", file.length() / 1000000.0F) + " "
						+ panel.language.getString2(LanguageManager.UNIT_MB);
			}
			String configText = "";
			// Only four pixel configurations are named; any other leaves configText empty, so the
			// properties line shows an empty middle part.
			switch (bitmap.getConfig())
			{
				case ALPHA_8:
					configText = "8 " + panel.language.getString2(LanguageManager.UNIT_BITS);
					break;
				case ARGB_4444:
					configText = "ARGB (16 " + panel.language.getString2(LanguageManager.UNIT_BITS) + ")";
					break;
				case ARGB_8888:
					configText = "ARGB (32 " + panel.language.getString2(LanguageManager.UNIT_BITS) + ")";
					break;
				case RGB_565:
					configText = "RGB (16 " + panel.language.getString2(LanguageManager.UNIT_BITS) + ")";
					break;
				default:
					break;
			}
			// Example result: a 1920 by 1080 ARGB_8888 image of 250000 bytes reads "1920x1080 /
			// ARGB (32 bits) / 250.0 KB", with the unit words taken from the language manager.
			panel.filePropsText.setText(Integer.toString(bitmap.getWidth()) + "x" + Integer.toString(bitmap.getHeight()) + " / " + configText
					+ " / " + sizeText);
		}
		else
		{
			// Clears the properties line so values from the previously shown image do not remain.
			panel.fileFormatText.setText(panel.language.getMessage(panel, decodeFailedKey));
			panel.filePropsText.setText("");
		}
		// The image footer is shown whether decoding worked or not, and currentFooter is updated
		// so getFooterView reports it.
		panel.controller.setFooterView(panel.imageFooter);
		panel.currentFooter = panel.imageFooter;
	}

	/**
	 * Fixed tag for this screen; getKey returns it as well, so it also names this panel's
	 * settings.
	 */
	@Override
	public String getScreenTag() {
		return "FileOpeningMode";
	}
}
