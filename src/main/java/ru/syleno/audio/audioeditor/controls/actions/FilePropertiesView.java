/*
 * Builds a scrollable properties panel for one path and fills it with details about that path. The
 * constructor decodes the path and picks one of five display modes: storage root, folder, image,
 * known audio extension, or any other file. It then calls showFile, which first calls buildLayout
 * to inflate the matching XML layout and bind its TextViews to fields. showFile then fills those
 * fields from File, AudioDecoder, BitmapFactory or FileSource data, and folder mode also starts a
 * background size calculation that receives this view. Captions are static keys resolved through
 * the LanguageManager, and getTranslationMap supplies a lazily built, class-wide table of those
 * keys in two sections.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.TaskMonitor;
import ru.syleno.audio.audioeditor.controls.std.MyProgressBar;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.FileItem;
import ru.syleno.audio.audioeditor.lang.FileSource;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Implements FooterPanel so the host can take its toolbar and content view, and Configurable so it
 * can hand over its translation table. The whole view is built inside the constructor. After that
 * a caller only reads getToolbar and getContentView, and no method in this class reloads the panel
 * for another path.
 */
public final class FilePropertiesView
		implements FooterPanel, Configurable {
	
	/**
	 * Caption and value keys, each set once in the static block. Each key field also appears as a
	 * key in getTranslationMap, and most are passed to LanguageManager.getItem or getCaption when
	 * the layout is filled. Changing how a key is produced therefore changes both the table and
	 * the lookups together.
	 */
	private static final String exitTooltip;
	private static final String generalHeader;
	private static final String sizeCalculating;
	private static final String trueLabel;
	private static final String falseLabel;
	private static final String removableLabel;
	private static final String notRemovableLabel;
	private static final String nameLabel;
	private static final String pathLabel;
	private static final String typeLabel;
	private static final String folderTypeValue;
	private static final String audioTypeValue;
	private static final String imageTypeValue;
	private static final String folderTypeName;
	private static final String fileCountLabel;
	private static final String dirCountLabel;
	private static final String fileSizeLabel;
	private static final String formatLabel;
	private static final String formatPropsHeader;
	private static final String durationLabel;
	private static final String codecLabel;
	private static final String bitrateTypeLabel;
	private static final String bitrateValueLabel;
	private static final String channelsLabel;
	private static final String bitsPerSampleLabel;
	private static final String sampleRateLabel;
	private static final String tagsHeader;
	private static final String titleLabel;
	private static final String artistLabel;
	private static final String albumLabel;
	private static final String yearLabel;
	private static final String genreLabel;
	private static final String composerLabel;
	private static final String publisherLabel;
	private static final String commentLabel;
	private static final String coverLabel;
	private static final String resolutionLabel;
	private static final String colorDepthLabel;
	private static final String attributesLabel;
	private static final String lastModifiedLabel;
	private static final String readableLabel;
	private static final String writableLabel;
	private static final String hiddenLabel;
	private static final String playbackModeLabel;
	private static final String storageNameLabel;
	private static final String storagePathLabel;
	private static final String storageRelativeLabel;
	private static final String totalSizeLabel;
	private static final String availableSizeLabel;
	private static final String stateLabel;
	private static final String mountedValue;
	private static final String unmountedValue;
	private static final String removableHeader;
	private static final String readAccessLabel;
	private static final String writeAccessLabel;
	private static final String noAccessValue;
	private static final String progressLabel;
	private static final String usedSpaceLabel;
	/**
	 * Static cache, filled on the first getTranslationMap call and then returned unchanged, so
	 * every instance shares one table. It maps a section key to a map from caption key to text.
	 */
	private static Map localeStrings;
	/**
	 * Root of the content. buildLayout replaces it with a new ScrollView. It stays null when the
	 * constructor returns before any layout is built: an undecodable path, a missing file, or an
	 * unknown storage.
	 */
	private ScrollView scrollView;
	/**
	 * Language manager taken from the controller in the constructor. Every translated caption and
	 * value text shown here is read through its getItem, getCaption or getString2.
	 */
	private LanguageManager resources;
	/**
	 * Main controller supplying the resource loader, the event bus used as size formatter, the
	 * settings store with the audio extension list, and the main handler for the folder size task.
	 */
	private MainController context;
	/**
	 * Footer panel that receives toolbar events. It is set as the toolbar's listener, so the exit
	 * button is handled there and not by this view.
	 */
	private FooterPanel parent;
	private ToolbarView toolbar;
	/**
	 * Path exactly as passed to the constructor, before FileTaskController.decodePath.
	 * countEntries decodes it again itself, and SizeCalculator receives this same raw form.
	 */
	private String path;
	/**
	 * Value views bound by buildLayout. Each mode binds only the views its layout has, so fields
	 * belonging to other modes stay null. showFile may only write fields bound by the buildLayout
	 * call it made with the same mode number.
	 */
	private TextView nameValue;
	private TextView pathValue;
	private TextView typeValue;
	private TextView fileCount;
	private TextView dirCount;
	private TextView attributes;
	/**
	 * Left package-visible, as is sizeProgress, while all other instance fields are private. In
	 * folder mode it first shows the size-calculating text, and this view is then handed to
	 * SizeCalculator and SizeProgressListener.
	 */
	TextView fileSize;
	private TextView lastModified;
	private TextView readable;
	private TextView writable;
	private TextView hidden;
	private TextView duration;
	private TextView formatValue;
	private TextView codecValue;
	private TextView bitrateType;
	private TextView bitrateValue;
	private TextView channels;
	private TextView bitsPerSample;
	private TextView sampleRate;
	private TextView tagsHeaderView;
	private TableLayout tagsTable;
	private TextView title;
	private TextView artist;
	private TextView album;
	private TextView year;
	private TextView genre;
	private TextView composer;
	private TextView publisher;
	private TextView comment;
	/**
	 * Receives the decoded cover bitmap from the tag artwork bytes, in audio mode only.
	 */
	private ImageView coverImage;
	private TextView formatText;
	private TextView resolution;
	private TextView colorDepth;
	private TextView storageName;
	private TextView storagePath;
	private TextView storageRelative;
	private TextView totalSizeValue;
	private TextView availableSize;
	private TextView progressText;
	private TextView stateValue;
	private TextView removableValue;
	private TextView readAccessValue;
	private TextView writeAccessValue;
	/**
	 * Custom bar present only in the storage layout. It is given a whole-number percent of used
	 * space by showFile.
	 */
	private MyProgressBar sizeBar;
	/**
	 * Indicator from the folder layout. It stays visible in folder mode while the size is
	 * computed, and is hidden in plain-file mode, which reuses the same layout.
	 */
	ProgressBar sizeProgress;

	static {
		// Each key is produced once at class load by StringDecoder.ds. Because the fields are
		// final, getTranslationMap and every lookup see the same string objects for the life of
		// the process.
		exitTooltip = StringDecoder.ds(new byte[]{});
		generalHeader = StringDecoder.ds(new byte[]{});
		sizeCalculating = StringDecoder.ds(new byte[]{});
		trueLabel = StringDecoder.ds(new byte[]{});
		falseLabel = StringDecoder.ds(new byte[]{});
		removableLabel = StringDecoder.ds(new byte[]{});
		notRemovableLabel = StringDecoder.ds(new byte[]{});
		nameLabel = StringDecoder.ds(new byte[]{});
		pathLabel = StringDecoder.ds(new byte[]{});
		typeLabel = StringDecoder.ds(new byte[]{});
		folderTypeValue = StringDecoder.ds(new byte[]{});
		audioTypeValue = StringDecoder.ds(new byte[]{});
		imageTypeValue = StringDecoder.ds(new byte[]{});
		folderTypeName = StringDecoder.ds(new byte[]{});
		fileCountLabel = StringDecoder.ds(new byte[]{});
		dirCountLabel = StringDecoder.ds(new byte[]{});
		fileSizeLabel = StringDecoder.ds(new byte[]{});
		formatLabel = StringDecoder.ds(new byte[]{});
		formatPropsHeader = StringDecoder.ds(new byte[]{});
		durationLabel = StringDecoder.ds(new byte[]{});
		codecLabel = StringDecoder.ds(new byte[]{});
		bitrateTypeLabel = StringDecoder.ds(new byte[]{});
		bitrateValueLabel = StringDecoder.ds(new byte[]{});
		channelsLabel = StringDecoder.ds(new byte[]{});
		bitsPerSampleLabel = StringDecoder.ds(new byte[]{});
		sampleRateLabel = StringDecoder.ds(new byte[]{});
		tagsHeader = StringDecoder.ds(new byte[]{});
		titleLabel = StringDecoder.ds(new byte[]{});
		artistLabel = StringDecoder.ds(new byte[]{});
		albumLabel = StringDecoder.ds(new byte[]{});
		yearLabel = StringDecoder.ds(new byte[]{});
		genreLabel = StringDecoder.ds(new byte[]{});
		composerLabel = StringDecoder.ds(new byte[]{});
		publisherLabel = StringDecoder.ds(new byte[]{});
		commentLabel = StringDecoder.ds(new byte[]{});
		coverLabel = StringDecoder.ds(new byte[]{});
		resolutionLabel = StringDecoder.ds(new byte[]{});
		colorDepthLabel = StringDecoder.ds(new byte[]{});
		attributesLabel = StringDecoder.ds(new byte[]{});
		lastModifiedLabel = StringDecoder.ds(new byte[]{});
		readableLabel = StringDecoder.ds(new byte[]{});
		writableLabel = StringDecoder.ds(new byte[]{});
		hiddenLabel = StringDecoder.ds(new byte[]{});
		playbackModeLabel = StringDecoder.ds(new byte[]{});
		storageNameLabel = StringDecoder.ds(new byte[]{});
		storagePathLabel = StringDecoder.ds(new byte[]{});
		storageRelativeLabel = StringDecoder.ds(new byte[]{});
		totalSizeLabel = StringDecoder.ds(new byte[]{});
		availableSizeLabel = StringDecoder.ds(new byte[]{});
		stateLabel = StringDecoder.ds(new byte[]{});
		mountedValue = StringDecoder.ds(new byte[]{});
		unmountedValue = StringDecoder.ds(new byte[]{});
		removableHeader = StringDecoder.ds(new byte[]{});
		readAccessLabel = StringDecoder.ds(new byte[]{});
		writeAccessLabel = StringDecoder.ds(new byte[]{});
		noAccessValue = StringDecoder.ds(new byte[]{});
		progressLabel = StringDecoder.ds(new byte[]{});
		usedSpaceLabel = StringDecoder.ds(new byte[]{});
	}

	/**
	 * Returns the toolbar made in the constructor. It is created before the path is checked, so an
	 * exit button exists even when no content layout was built.
	 */
	@Override
	public final ToolbarView getToolbar() {
		return this.toolbar;
	}

	/**
	 * Returns what buildLayout put into scrollView, or null on the constructor's early-return
	 * paths. Any caller that attaches it to a parent has to allow for null.
	 */
	@Override
	public final View getContentView() {
		return this.scrollView;
	}

	/**
	 * Chooses the display mode in a fixed order: storage root, then existence, then folder, then
	 * image extension, then the configured audio extensions, with plain-file mode as the fallback.
	 * The order matters. A storage root is tested before exists() and isDirectory(), so it never
	 * reaches the folder branch. The image test runs before the audio list, so an extension
	 * present in both is shown as an image.
	 */
	public FilePropertiesView(MainController paramMainController, String paramString, FooterPanel paramFooterPanel) {
		this.context = paramMainController;
		this.resources = paramMainController.getResourceLoader();
		this.path = paramString;
		this.parent = paramFooterPanel;
		// Because the toolbar is built and wired to the parent before the path is decoded,
		// getToolbar returns it even on the early returns below.
		this.toolbar = new ToolbarView(this.context);
		this.toolbar.setListener(this.parent);
		this.toolbar.addExitButton(R.drawable.toolbar_icon_exit, this.resources.getCaption(this, exitTooltip));        //setting up the toolbar exit button
		String str = FileTaskController.decodePath(paramString);                     //getting full file path
		// A null from decodePath ends construction with no mode chosen and no layout, leaving
		// scrollView null.
		if (str == null) {
			return;
		}
		File localFile = new File(str);
		// The test uses the undecoded argument: it must end with a colon and be at most three
		// characters long. For example, a two-character string ending in ':' has length 2, below
		// 4, so mode 4 is chosen; a four-character one falls through to the file checks.
		if ((paramString.endsWith(":")) && (paramString.length() < 4)) {                             //storage root
			showFile(localFile, 4);
			return;
		}
		// A path that decodes but does not exist yields no layout at all, whereas a storage root
		// is accepted without this check.
		if (!localFile.exists())                                    //check if file exists
			return;
		if (localFile.isDirectory()) {                              //check if it is a folder
			showFile(localFile, 0);                                       //execute operation for folders
			return;
		}
		// The extension is taken from the raw argument, not from the decoded path. FilenameUtils
		// returns an empty string when the name has no extension, and the test below accepts that
		// empty string together with bmp, jpg, jpeg, gif and png. Each candidate is lowercased
		// first, so 'PNG' or 'Jpeg' match.
		String extension = org.apache.commons.io.FilenameUtils.getExtension(paramString);  //getting file extension
		if ((extension.toLowerCase().equals("bmp")) || (extension.toLowerCase().equals("jpg")) || (extension.toLowerCase().equals("jpeg")) || (extension.toLowerCase().equals("gif")) || (extension.toLowerCase().equals("png")) || (extension.toLowerCase().equals(""))) {
			showFile(localFile, 3);                      //image file selected, set IMAGEPROPS mode
			return;
		}
		// Case-insensitive linear search of the audio extension list from the settings store,
		// stopping at the first match. An empty list, or one without this extension, selects
		// plain-file mode (-1).
		boolean bool = false;
		String[] arrayOfString = paramMainController.getSettingsStore().getAudioExtensions();//list of known audiofile extensions
		for (String item : arrayOfString) {
			if (item.equalsIgnoreCase(extension)) {
				bool = true;
				break;
			}
		}
		if (bool) {
			showFile(localFile, 1);                      //extension from list, set AUDIOFILEPROPS mode
		} else {
			showFile(localFile, -1);                     //set FILEPROPS mode
		}
	}

	/**
	 * Mode numbers are -1 plain file, 0 folder, 1 audio file, 3 image and 4 storage root. Each
	 * branch calls buildLayout with its own number before setting any text, because the TextView
	 * fields it writes are bound there. Any other number matches no case and leaves the panel with
	 * no layout.
	 */
	private void showFile(File paramFile, int paramInt) {     //filling in TextViews with parameters
		// The FileTaskController from the controller turns byte counts into text in every mode. In
		// folder mode it is also handed to the size progress listener.
		FileTaskController localFileTaskController = this.context.getEventBus();//file task controller used for converting file size to text
		switch (paramInt) {
			case -1:                                    //file property viewer

				buildLayout(-1);  //packing layout
				this.nameValue.setText(paramFile.getName());         //fill in file name
				this.pathValue.setText(paramFile.getPath());       //fill in file path
				this.fileSize.setText(localFileTaskController.formatSize(paramFile.length())); //fill in file size
				// The no-argument SimpleDateFormat uses the default locale's pattern, and the
				// Calendar round trip turns File.lastModified milliseconds into a Date. When the
				// time is unknown, lastModified returns 0, so the start of the epoch is shown.
				SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat();                                           //getting file date
				Calendar localObject2 = Calendar.getInstance();
				((Calendar) localObject2).setTimeInMillis(paramFile.lastModified());
				this.lastModified.setText(localSimpleDateFormat2.format(((Calendar) localObject2).getTime()));
				showAccess(paramFile);                                                         //fill in file access flags
				break;
			case 0:                                   //folder property viewer

				buildLayout(0);  //packing layout
				// Counts come from the raw path field and cover only direct children of the
				// folder, not the whole tree.
				int[] arrayOfInt = countEntries(this.path);                                    //get file and folder numbers
				this.nameValue.setText(paramFile.getName());         //fill in folder name
				this.pathValue.setText(paramFile.getPath());       //fill in folder path

				this.fileCount.setText(Integer.toString(arrayOfInt[0]));                        //fill in file count
				this.dirCount.setText(Integer.toString(arrayOfInt[1]));                        //fill in folder count

				// The size row shows the translated calculating text until the background task
				// started below replaces it. For the path '/' no task starts, so this text stays.
				this.fileSize.setText(this.resources.getItem(this, sizeCalculating));         //folder size is being calculated

				SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat();                                           //getting folder date
				Calendar localObject1 = Calendar.getInstance();
				((Calendar) localObject1).setTimeInMillis(paramFile.lastModified());
				this.lastModified.setText(localSimpleDateFormat1.format(((Calendar) localObject1).getTime()));
				showAccess(paramFile);                                                         //fill in folder access flags

				if (paramFile.getPath().equalsIgnoreCase("/"))
					break;                             //if root folder, do not start background operation
				// TaskMonitor gets the main handler and 500L as its interval argument.
				// SizeCalculator works from the raw path. The listener receives this view, the
				// calculator and the size formatter.
				TaskMonitor localTaskMonitor3 = new TaskMonitor(this.context.getMainHandler(), 500L);    //background folder size calculation
				SizeCalculator localSizeCalculator = new SizeCalculator(this, this.path);
				localTaskMonitor3.start(localSizeCalculator, new SizeProgressListener(this, localSizeCalculator, localFileTaskController));
				break;
			case 1:                                    //audiofile property viewer

				// The audio file is parsed before the layout is built. A null result still shows
				// name, path, size, date and access rows, but skips every format and tag field,
				// leaving them as inflated.
				AudioFileInfo localAudioFileInfo = AudioDecoder.getFileInfo(paramFile.getPath());                    //read audio file properties
				buildLayout(1);  //packing layout
				this.nameValue.setText(paramFile.getName());              //file name
				this.pathValue.setText(paramFile.getPath());
				this.fileSize.setText(localFileTaskController.formatSize(paramFile.length()));       //file size
				SimpleDateFormat localSimpleDateFormat3 = new SimpleDateFormat();                                           //file date
				Calendar localObject3 = Calendar.getInstance();
				((Calendar) localObject3).setTimeInMillis(paramFile.lastModified());
				this.lastModified.setText(localSimpleDateFormat3.format(((Calendar) localObject3).getTime()));
				showAccess(paramFile);                                  //file access flags
				if (localAudioFileInfo == null)                      //cannot get properties
					break;
				// Duration uses the timing object's toString. Format, channel layout and bitrate
				// mode come from AudioFileInfo's static name lookups applied to the decoded codes.
				this.duration.setText(localAudioFileInfo.timing.toString());                  //duration
				this.formatValue.setText(AudioFileInfo.getCodecName(localAudioFileInfo.codec));              //file format
				this.codecValue.setText(this.resources.getItem(this, playbackModeLabel));                     //codec
				this.bitrateType.setText(AudioFileInfo.getBitrateModeName(localAudioFileInfo.bitrateMode));
				// Bitrate uses integer division by 1000, so 128000 shows as 128 and 127999 as 127.
				// It is followed by a unit text from getString2(KEY_LABEL).
				this.bitrateValue.setText(Integer.toString(localAudioFileInfo.bitrate / 1000) + " " + this.resources.getString2(LanguageManager.KEY_LABEL));
				this.channels.setText(AudioFileInfo.getLayoutName(localAudioFileInfo.channelLayout));
				// Bits per sample is shown as a number, with ' (float)' appended when isReady is
				// set; for example, 32 with isReady set shows '32 (float)'.
				StringBuilder localStringBuilder = new StringBuilder(Integer.toString(localAudioFileInfo.bitsPerSample));   //bits per sample
				if (localAudioFileInfo.isReady)
					localStringBuilder.append(" (float)");
				this.bitsPerSample.setText(localStringBuilder.toString());
				// Sample rate is divided by 1000.0F and formatted with one decimal in the default
				// locale. For example, 44100 becomes 44.1 and 48000 becomes 48.0, with a comma
				// separator in locales that use one.
				this.sampleRate.setText(String.format("%.1f", localAudioFileInfo.sampleRate / 1000.0F) + " " + this.resources.getString2(LanguageManager.KEY_BUTTON));
				// When tags were read, the header and table are made visible and each row gets the
				// TagInfo value for its field. Otherwise both are set to GONE below, so no empty
				// table is shown.
				if (localAudioFileInfo.tags != null) {
					TagInfo localTagInfo = localAudioFileInfo.tags;                                //metadata
					this.tagsHeaderView.setVisibility(View.VISIBLE);
					this.tagsTable.setVisibility(View.VISIBLE);
					this.title.setText(localTagInfo.getValue(TagField.TITLE));
					this.artist.setText(localTagInfo.getValue(TagField.ARTIST));
					this.album.setText(localTagInfo.getValue(TagField.ALBUM));
					this.year.setText(localTagInfo.getValue(TagField.DATE));
					this.genre.setText(localTagInfo.getValue(TagField.GENRE));
					this.composer.setText(localTagInfo.getValue(TagField.COMPOSER));
					this.publisher.setText(localTagInfo.getValue(TagField.PUBLISHER));
					this.comment.setText(localTagInfo.getValue(TagField.COMMENT));
					// The cover bytes are decoded in full by BitmapFactory. A TouchBlocker built
					// on this view is then set as the image's touch listener.
					if (localTagInfo.artwork != null) {
						this.coverImage.setImageBitmap(BitmapFactory.decodeByteArray(localTagInfo.artwork.data, 0, localTagInfo.artwork.data.length));
						this.coverImage.setOnTouchListener(new TouchBlocker(this));
					}
					return;
				}
				this.tagsHeaderView.setVisibility(View.GONE);
				this.tagsTable.setVisibility(View.GONE);
				return;
			case 3:                                //image property viewer
				// The extension is read from the decoded file's name and lowercased for each test.
				// An extension matching none of the four tests, such as the empty one, leaves
				// formatText as inflated.
				String str = org.apache.commons.io.FilenameUtils.getExtension(paramFile.getName());//get extension of the file
				buildLayout(3);  //packing layout
				this.nameValue.setText(paramFile.getName());         //file name
				this.pathValue.setText(paramFile.getPath());       //file path
				this.fileSize.setText(localFileTaskController.formatSize(paramFile.length())); //file size
				if (str.toLowerCase().equals("bmp"))
					this.formatText.setText("Bitmap");               //file format
				if ((str.toLowerCase().equals("jpg")) || (str.toLowerCase().equals("jpeg")))
					this.formatText.setText("JPEG");
				if (str.toLowerCase().equals("png"))
					this.formatText.setText("Portable Network Graphics");
				if (str.toLowerCase().equals("gif"))
					this.formatText.setText("Graphics Interchange Format");
				// decodeFile loads the whole image into memory. When it returns null, the
				// resolution row is not set and colour depth is set to the empty string.
				Bitmap localBitmap = BitmapFactory.decodeFile(paramFile.getPath());//load image to build bitmap
				String strings = "";
				if (localBitmap != null) {                    //file could not be decoded as an image
					// Colour depth comes from the bitmap's pixel config: ALPHA_8 gives 8,
					// ARGB_4444 and RGB_565 give 16, and ARGB_8888 gives 32. Each is followed by
					// the unit text from getString2(KEY_FOOTER), and any other config leaves the
					// string empty.
					switch (localBitmap.getConfig()) {
						case ALPHA_8:
							strings = 8 + " " + this.resources.getString2(LanguageManager.KEY_FOOTER);
							break;           //getting color depth from pixel type enumeration
						case ARGB_4444:
							strings = "ARGB (16 " + this.resources.getString2(LanguageManager.KEY_FOOTER) + ")";
							break;
						case ARGB_8888:
							strings = "ARGB (32 " + this.resources.getString2(LanguageManager.KEY_FOOTER) + ")";
							break;
						case RGB_565:
							strings = "RGB (16 " + this.resources.getString2(LanguageManager.KEY_FOOTER) + ")";
							break;
						default:
							break;
					}
					this.resolution.setText(Integer.toString(localBitmap.getWidth()) + "" + Integer.toString(localBitmap.getHeight()));//get image size
				}
				this.colorDepth.setText(strings);                     //fill in TextView in layout
				showAccess(paramFile);                                  //file access flags
				break;
			case 4:
				// Storage mode looks up the FileItem by the decoded path. A null result ends here
				// with no layout, so getContentView returns null.
				FileItem localFileItem = FileSource.getByPath(paramFile.getPath());  //get storage object from full path of a folder in that storage
				if (localFileItem == null)
					break;                          //unknown storage
				buildLayout(4);  //packing layout
				// Non-removable storage gets a fixed English name, and removable storage is named
				// after its directory. The removable row set here may later be overwritten with
				// '-' by the state switch below.
				if (!localFileItem.isRemovable()) {
					this.storageName.setText("Internal Storage");
					this.removableValue.setText(this.resources.getItem(this, notRemovableLabel));
				} else {
					this.storageName.setText(localFileItem.getDirectory().getName());
					this.removableValue.setText(this.resources.getItem(this, removableLabel));
				}
				this.storagePath.setText(localFileItem.getPath());
				this.totalSizeValue.setText(localFileTaskController.formatSize(localFileItem.getTotalSize()));
				this.storageRelative.setText(localFileItem.getRelativePath());
				this.availableSize.setText(localFileTaskController.formatSize(localFileItem.getAvailableSize()));
				// Used space is total minus available, and the bar takes its share as a truncated
				// percent. For example, total 1000 and available 250 give 750 used, and 750 / 1000
				// * 100 = 75. When both sizes are zero the division yields NaN, which the int cast
				// turns into 0.
				long l = localFileItem.getTotalSize() - localFileItem.getAvailableSize();
				this.sizeBar.setPercent((int) ((double) l / (double) localFileItem.getTotalSize() * 100.0D));
				this.progressText.setText(localFileTaskController.formatSize(l) + " " + this.resources.getItem(this, usedSpaceLabel));
				// The state is mapped through SwitchMaps.itemStateMap at index getState() minus
				// one, so getState() must be at least 1 and within the map's length. Result 1
				// shows unmounted with dashes for removable and both access rows. Results 2 and 3
				// show mounted with the access texts. Any other result leaves those rows as
				// inflated.
				switch (SwitchMaps.itemStateMap[localFileItem.getState() - 1]) {
					case 1:
						this.stateValue.setText(this.resources.getItem(this, unmountedValue));
						this.removableValue.setText("-");
						this.readAccessValue.setText("-");
						this.writeAccessValue.setText("-");
						return;
					case 2:
						this.stateValue.setText(this.resources.getItem(this, mountedValue));
						this.readAccessValue.setText(this.resources.getItem(this, noAccessValue));
						this.writeAccessValue.setText(this.resources.getItem(this, falseLabel));
						return;
					case 3:
						this.stateValue.setText(this.resources.getItem(this, mountedValue));
						this.readAccessValue.setText(this.resources.getItem(this, noAccessValue));
						this.writeAccessValue.setText(this.resources.getItem(this, noAccessValue));
						break;
				}
				break;
		}
	}

	/**
	 * Fills the read, write and hidden rows from File.canRead, canWrite and isHidden, with
	 * trueLabel/falseLabel for the first two and removableLabel/notRemovableLabel for the third. A
	 * null or missing file shows '-' in all three. It must run after buildLayout has bound these
	 * three views for the current mode; storage mode binds none of them and never calls it.
	 */
	private void showAccess(File paramFile) {
		if ((paramFile == null) || (!paramFile.exists())) {                       //if no file
			this.readable.setText("-");
			this.writable.setText("-");
			this.hidden.setText("-");
			return;
		}
		// canRead and canWrite report the app's own access at the moment of the call, so these
		// rows are not refreshed if permissions change while the panel is open.
		if (paramFile.canRead()) {       //read allowed
			this.readable.setText(this.resources.getItem(this, trueLabel));
		} else {                           //read forbidden
			this.readable.setText(this.resources.getItem(this, falseLabel));
		}
		if (paramFile.canWrite()) {     //write allowed
			this.writable.setText(this.resources.getItem(this, trueLabel));
		} else {                          //write forbidden
			this.writable.setText(this.resources.getItem(this, falseLabel));
		}
		if (paramFile.isHidden()) {        //hidden file
			this.hidden.setText(this.resources.getItem(this, removableLabel));
		} else {                          //not hidden
			this.hidden.setText(this.resources.getItem(this, notRemovableLabel));
		}
		if (paramFile.isHidden()) {      //if file is hidden
			this.hidden.setText(this.resources.getItem(this, removableLabel));
			return;
		}
		this.hidden.setText(this.resources.getItem(this, notRemovableLabel));
	}

	/**
	 * Returns a two-element array {files, folders} for the direct children of the decoded path,
	 * with no recursion. For example, a folder holding 3 files and 2 subfolders gives {3, 2}. A
	 * path that is not a directory or cannot be read gives {0, 0}. Any child that is not a
	 * directory is counted as a file.
	 */
	private static int[] countEntries(String paramString) {
		paramString = FileTaskController.decodePath(paramString);
		File localFile = new File(paramString);  //get folder descriptor
		int[] arrayOfInt = new int[2];  //create int array to hold numbers of files and folders
		if (!localFile.isDirectory())
			return arrayOfInt;
		if (!localFile.canRead())
			return arrayOfInt;  //check if the folder can be read
		File[] arrayOfFile = localFile.listFiles();  //get the list of contained entries
		// listFiles gives the children in no guaranteed order, which does not matter here because
		// only the counts are kept.
		for (File fileIterator : arrayOfFile) {
			if (fileIterator.isDirectory()) {     //if it is a folder
				arrayOfInt[1] += 1;                //increase folder count
			} else {                                 //if it is a file
				arrayOfInt[0] += 1;                //increase file count
			}
		}
		return arrayOfInt;
	}

	/**
	 * Creates a fresh ScrollView and inflates one of four XML layouts by mode: the folder layout
	 * for 0 and -1, the audio layout for 1 and 2, the image layout for 3, and the storage layout
	 * for 4. It binds value views to fields and sets captions through getItem. A mode outside
	 * -1..4 leaves the layout null, and the addView at the end then fails.
	 */
	private void buildLayout(int paramInt) {  //create and initialize layout
		LinearLayout localLinearLayout = null;
		this.scrollView = new ScrollView(MainController.getContext());        //layout is placed in a scroll view
		switch (paramInt) {
//                            FOLDERPROPS mode - for folders
			case 0:
				// Folder mode binds the count rows that showFile fills from countEntries. It keeps
				// sizeProgress visible for the background size task.
				localLinearLayout = (LinearLayout) MainController.inflateLayout(R.layout.tool_folderprops);//inflate view from XML
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_general)).setText(this.resources.getItem(this, generalHeader));
				this.nameValue = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_name_v));
				this.pathValue = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_path_v));
				this.fileCount = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fcount_v));
				this.dirCount = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_dcount_v));
				this.attributes = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_attrib));
				this.fileSize = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fsize_v));
				this.lastModified = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_lastmod_v));
				this.readable = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_readpm_v));
				this.writable = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_writepm_v));
				this.hidden = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_hidden_v));
				this.sizeProgress = ((ProgressBar) localLinearLayout.findViewById(R.id.tool_folderprops_iv_fsize));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_name_c)).setText(this.resources.getItem(this, nameLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_path_c)).setText(this.resources.getItem(this, pathLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_type_c)).setText(this.resources.getItem(this, typeLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_type_v)).setText(this.resources.getItem(this, folderTypeValue));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fcount_c)).setText(this.resources.getItem(this, fileCountLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_dcount_c)).setText(this.resources.getItem(this, dirCountLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fsize_c)).setText(this.resources.getItem(this, fileSizeLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_lastmod_c)).setText(this.resources.getItem(this, lastModifiedLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_readpm_c)).setText(this.resources.getItem(this, readableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_writepm_c)).setText(this.resources.getItem(this, writableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_hidden_c)).setText(this.resources.getItem(this, hiddenLabel));
				this.attributes.setText(this.resources.getItem(this, attributesLabel));
				break;
//                            AUDIOFILEPROPS mode - for audio files
			case 1:
				// Audio mode binds every format and tag view. tagsHeaderView and tagsTable are
				// bound so showFile can show or hide them depending on whether tags were read.
				localLinearLayout = (LinearLayout) MainController.inflateLayout(R.layout.tool_audiofileprops);//inflate view from XML
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_general)).setText(this.resources.getItem(this, generalHeader));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageformat_tv_fmtprops)).setText(this.resources.getItem(this, formatPropsHeader));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_name_c)).setText(this.resources.getItem(this, nameLabel));
				this.nameValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_name_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_path_c)).setText(this.resources.getItem(this, pathLabel));
				this.pathValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_path_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_type_c)).setText(this.resources.getItem(this, typeLabel));
				this.typeValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_type_v));
				this.typeValue.setText(this.resources.getItem(this, audioTypeValue));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fduration_c)).setText(this.resources.getItem(this, durationLabel));
				this.duration = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fduration_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fsize_c)).setText(this.resources.getItem(this, fileSizeLabel));
				this.fileSize = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fsize_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_lastmod_c)).setText(this.resources.getItem(this, lastModifiedLabel));
				this.lastModified = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_lastmod_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_fmt_c)).setText(this.resources.getItem(this, formatLabel));
				this.formatValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_fmt_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_codec_c)).setText(this.resources.getItem(this, codecLabel));
				this.codecValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_codec_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brtype_c)).setText(this.resources.getItem(this, bitrateTypeLabel));
				this.bitrateType = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brtype_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brval_c)).setText(this.resources.getItem(this, bitrateValueLabel));
				this.bitrateValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brval_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_channels_c)).setText(this.resources.getItem(this, channelsLabel));
				this.channels = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_channels_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_bps_c)).setText(this.resources.getItem(this, bitsPerSampleLabel));
				this.bitsPerSample = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_bps_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_sr_c)).setText(this.resources.getItem(this, sampleRateLabel));
				this.sampleRate = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_sr_v));
				this.tagsTable = ((TableLayout) localLinearLayout.findViewById(R.id.tool_audiofileprops_tl_tags));       //metadata subtable
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_ttl_c)).setText(this.resources.getItem(this, titleLabel));
				this.title = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_ttl_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_art_c)).setText(this.resources.getItem(this, artistLabel));
				this.artist = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_art_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_alb_c)).setText(this.resources.getItem(this, albumLabel));
				this.album = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_alb_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_year_c)).setText(this.resources.getItem(this, yearLabel));
				this.year = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_year_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_gnr_c)).setText(this.resources.getItem(this, genreLabel));
				this.genre = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_gnr_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_cmp_c)).setText(this.resources.getItem(this, composerLabel));
				this.composer = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_cmp_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_pbl_c)).setText(this.resources.getItem(this, publisherLabel));
				this.publisher = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_pbl_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_cmnt_c)).setText(this.resources.getItem(this, commentLabel));
				this.comment = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_cmnt_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_cvr_c)).setText(this.resources.getItem(this, coverLabel));
				this.coverImage = ((ImageView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags_cvr_v));
				this.tagsHeaderView = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_tags));
				this.tagsHeaderView.setText(this.resources.getItem(this, tagsHeader));
				this.readable = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_readpm_v));
				this.writable = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_writepm_v));
				this.hidden = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_hidden_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_readpm_c)).setText(this.resources.getItem(this, readableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_writepm_c)).setText(this.resources.getItem(this, writableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_hidden_c)).setText(this.resources.getItem(this, hiddenLabel));
				this.attributes = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_attrib));
				this.attributes.setText(this.resources.getItem(this, attributesLabel));
				break;
//                            audio file layout without the tags table
			case 2:
				// Uses the same audio layout as mode 1, but binds none of the tag views, the tag
				// table or the cover image.
				localLinearLayout = (LinearLayout) MainController.inflateLayout(R.layout.tool_audiofileprops);//inflate view from XML
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_general)).setText(this.resources.getItem(this, generalHeader));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageformat_tv_fmtprops)).setText(this.resources.getItem(this, formatPropsHeader));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_name_c)).setText(this.resources.getItem(this, nameLabel));
				this.nameValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_name_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_path_c)).setText(this.resources.getItem(this, pathLabel));
				this.pathValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_path_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_path_c)).setText(this.resources.getItem(this, pathLabel));
				this.typeValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_path_v));
				this.typeValue.setText(this.resources.getItem(this, audioTypeValue));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fduration_c)).setText(this.resources.getItem(this, durationLabel));
				this.duration = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fduration_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fsize_c)).setText(this.resources.getItem(this, fileSizeLabel));
				this.fileSize = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fsize_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_lastmod_c)).setText(this.resources.getItem(this, lastModifiedLabel));
				this.lastModified = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_lastmod_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_fmt_c)).setText(this.resources.getItem(this, formatLabel));
				this.formatValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_fmt_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_codec_c)).setText(this.resources.getItem(this, codecLabel));
				this.codecValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_codec_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brtype_c)).setText(this.resources.getItem(this, bitrateTypeLabel));
				this.bitrateType = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brtype_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brval_c)).setText(this.resources.getItem(this, bitrateValueLabel));
				this.bitrateValue = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_brval_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_channels_c)).setText(this.resources.getItem(this, channelsLabel));
				this.channels = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_channels_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_bps_c)).setText(this.resources.getItem(this, bitsPerSampleLabel));
				this.bitsPerSample = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_bps_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_sr_c)).setText(this.resources.getItem(this, sampleRateLabel));
				this.sampleRate = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_fmtprops_sr_v));
				this.readable = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_readpm_v));
				this.writable = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_writepm_v));
				this.hidden = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_hidden_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_readpm_c)).setText(this.resources.getItem(this, readableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_writepm_c)).setText(this.resources.getItem(this, writableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_hidden_c)).setText(this.resources.getItem(this, hiddenLabel));
				this.attributes = ((TextView) localLinearLayout.findViewById(R.id.tool_audiofileprops_tv_attrib));
				this.attributes.setText(this.resources.getItem(this, attributesLabel));
				break;
			case -1:                                           //FILEPROPS mode - for any files
				// Plain files reuse the folder layout. The count TextViews are bound only so their
				// parent rows can be hidden at the end of this branch. The size progress indicator
				// is hidden because no background count runs for a single file.
				localLinearLayout = (LinearLayout) MainController.inflateLayout(R.layout.tool_folderprops);//inflate view from XML

				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_general)).setText(this.resources.getItem(this, generalHeader));
				this.nameValue = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_name_v));
				this.pathValue = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_path_v));
				this.fileCount = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fcount_v));       //to hide file count in file mode
				this.dirCount = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_dcount_v));       //to hide folder count in file mode
				this.attributes = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_attrib));
				this.fileSize = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fsize_v));
				this.lastModified = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_lastmod_v));
				this.readable = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_readpm_v));
				this.writable = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_writepm_v));
				this.hidden = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_hidden_v));

				this.sizeProgress = ((ProgressBar) localLinearLayout.findViewById(R.id.tool_folderprops_iv_fsize));                  //size counting in progress indicator
				this.sizeProgress.setVisibility(View.GONE);

				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_name_c)).setText(this.resources.getItem(this, nameLabel));//captions
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_path_c)).setText(this.resources.getItem(this, pathLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_type_c)).setText(this.resources.getItem(this, typeLabel));
				this.typeValue = ((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_type_v));
				this.typeValue.setText(this.resources.getItem(this, folderTypeName));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fcount_c)).setText(this.resources.getItem(this, fileCountLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_dcount_c)).setText(this.resources.getItem(this, dirCountLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_fsize_c)).setText(this.resources.getItem(this, fileSizeLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_lastmod_c)).setText(this.resources.getItem(this, lastModifiedLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_readpm_c)).setText(this.resources.getItem(this, readableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_writepm_c)).setText(this.resources.getItem(this, writableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_folderprops_tv_hidden_c)).setText(this.resources.getItem(this, hiddenLabel));
				this.attributes.setText(this.resources.getItem(this, attributesLabel));
				((View) this.fileCount.getParent()).setVisibility(View.GONE);
				((View) this.dirCount.getParent()).setVisibility(View.GONE);
				break;
//                            IMAGEPROPS mode - for image files
			case 3:
				// Image mode binds the format, resolution and colour depth views. Its layout has
				// no count rows and no progress indicator.
				localLinearLayout = (LinearLayout) MainController.inflateLayout(R.layout.tool_imageprops);//inflate view from XML
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_general)).setText(this.resources.getItem(this, generalHeader));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_format_c)).setText(this.resources.getItem(this, formatPropsHeader));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_name_c)).setText(this.resources.getItem(this, nameLabel));
				this.nameValue = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_name_v));
				TextView localTextView = (TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_path_c);
				localTextView.setText(this.resources.getItem(this, pathLabel));
				this.pathValue = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_path_v));
				localLinearLayout.findViewById(R.id.tool_imageprops_tv_type_c);
				localTextView.setText(this.resources.getItem(this, pathLabel));
				this.pathValue = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_path_v));
				this.pathValue.setText(this.resources.getItem(this, imageTypeValue));
				this.attributes = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_attrib));
				this.attributes.setText(this.resources.getItem(this, attributesLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_fsize_c)).setText(this.resources.getItem(this, fileSizeLabel));
				this.fileSize = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_fsize_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_lastmod_c)).setText(this.resources.getItem(this, lastModifiedLabel));
				this.lastModified = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_lastmod_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_format_c)).setText(this.resources.getItem(this, formatLabel));
				this.formatText = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_format_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_resolution_c)).setText(this.resources.getItem(this, resolutionLabel));
				this.resolution = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_resolution_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_color_c)).setText(this.resources.getItem(this, colorDepthLabel));
				this.colorDepth = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_color_v));
				this.readable = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_readpm_v));
				this.writable = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_writepm_v));
				this.hidden = ((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_hidden_v));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_readpm_c)).setText(this.resources.getItem(this, readableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_writepm_c)).setText(this.resources.getItem(this, writableLabel));
				((TextView) localLinearLayout.findViewById(R.id.tool_imageprops_tv_hidden_c)).setText(this.resources.getItem(this, hiddenLabel));
				break;
//                            STORAGEPROPS mode - for storages
			case 4:
				// Storage mode binds its own set of fields: name, path, relative path, sizes,
				// state, removable flag, access rows and the MyProgressBar. It does not bind
				// nameValue, pathValue or the rows that showAccess writes.
				localLinearLayout = (LinearLayout) MainController.inflateLayout(R.layout.tool_storageprops);//inflate view from XML
				TextView header1 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_general);
				this.attributes = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_attrib));
				header1.setText(this.resources.getItem(this, generalHeader));
				this.attributes.setText(this.resources.getItem(this, attributesLabel));
				this.storageName = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_name_v));
				this.storagePath = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_path_v));
				this.storageRelative = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_relative_v));
				this.totalSizeValue = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_totalsize_v));
				this.availableSize = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_availablesize_v));
				this.progressText = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_progrbartext));
				this.stateValue = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_state_v));
				this.removableValue = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_removable_v));
				this.readAccessValue = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_readaccess_v));
				this.writeAccessValue = ((TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_writeaccess_v));
				this.sizeBar = ((MyProgressBar) localLinearLayout.findViewById(R.id.tool_storageprops_pb));
				TextView localTextView1 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_name_c);
				TextView localTextView2 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_path_c);
				TextView localTextView3 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_relative_c);
				TextView localTextView4 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_totalsize_c);
				TextView localTextView5 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_availablesize_c);
				TextView localTextView6 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_state_c);
				TextView localTextView7 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_removable_c);
				TextView localTextView8 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_readaccess_c);
				TextView localTextView9 = (TextView) localLinearLayout.findViewById(R.id.tool_storageprops_tv_writeaccess_c);
				localTextView1.setText(this.resources.getItem(this, storageNameLabel));
				localTextView2.setText(this.resources.getItem(this, storagePathLabel));
				localTextView3.setText(this.resources.getItem(this, storageRelativeLabel));
				localTextView4.setText(this.resources.getItem(this, totalSizeLabel));
				localTextView5.setText(this.resources.getItem(this, availableSizeLabel));
				localTextView6.setText(this.resources.getItem(this, stateLabel));
				localTextView7.setText(this.resources.getItem(this, removableHeader));
				localTextView8.setText(this.resources.getItem(this, readAccessLabel));
				localTextView9.setText(this.resources.getItem(this, writeAccessLabel));
				break;
		}
		// The inner layout is added before its parameters are set. FrameLayout.LayoutParams is the
		// type used because ScrollView extends FrameLayout. The grey gradient background goes on
		// the ScrollView, not on the inner layout.
		this.scrollView.addView(localLinearLayout);
		localLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));//full width, content height
		this.scrollView.setBackgroundResource(R.drawable.bg_greygradient);
	}

	/**
	 * Built on the first call into the static localeStrings, then the same Map is returned on
	 * every later call. SECTION_MENU holds only the exitTooltip key, the one the constructor reads
	 * with getCaption. SECTION_ITEM holds every other key field, including those read with
	 * getItem. Each value is decoded with StringDecoder.ds while the map is built.
	 */
	@Override
	public final Map getTranslationMap() {
		if (localeStrings == null) {
			HashMap localObject1 = new HashMap();
			((Map) localObject1).put(exitTooltip, StringDecoder.ds(new byte[]{}));
			HashMap localObject2 = new HashMap();
			((Map) localObject2).put(generalHeader, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(sizeCalculating, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(trueLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(falseLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(removableLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(notRemovableLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(nameLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(pathLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(typeLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(folderTypeValue, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(audioTypeValue, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(imageTypeValue, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(folderTypeName, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(fileCountLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(dirCountLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(fileSizeLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(formatLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(formatPropsHeader, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(bitrateValueLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(bitrateTypeLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(bitsPerSampleLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(channelsLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(codecLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(sampleRateLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(durationLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(albumLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(artistLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(coverLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(tagsHeader, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(commentLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(composerLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(yearLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(genreLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(publisherLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(titleLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(colorDepthLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(resolutionLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(attributesLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(playbackModeLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(lastModifiedLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(readableLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(writableLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(hiddenLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(storageNameLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(storagePathLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(storageRelativeLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(totalSizeLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(availableSizeLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(stateLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(mountedValue, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(unmountedValue, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(removableHeader, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(readAccessLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(writeAccessLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(noAccessValue, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(progressLabel, StringDecoder.ds(new byte[]{}));
			((Map) localObject2).put(usedSpaceLabel, StringDecoder.ds(new byte[]{}));
			// The outer map is assigned only after both inner maps are filled. The null test above
			// is the only guard, so later instances get the cached table and never rebuild it.
			localeStrings = new HashMap();
			localeStrings.put(LanguageManager.SECTION_MENU, localObject1);
			localeStrings.put(LanguageManager.SECTION_ITEM, localObject2);
		}
		return localeStrings;
	}

	/**
	 * Decodes the tag anew with StringDecoder.ds on every call instead of keeping it in a field.
	 */
	@Override
	public final String getScreenTag() {
		return StringDecoder.ds(new byte[]{});
	}

	/**
	 * This panel has no footer view, so callers always get null.
	 */
	@Override
	public final View getFooterView() {
		return null;
	}
}
