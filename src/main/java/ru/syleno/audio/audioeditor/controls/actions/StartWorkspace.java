/*
 * Builds the start screen for the file the app was launched with: a toolbar with an exit button, a
 * footer title bar, and tabs holding an actions grid and a file-properties preview. The
 * constructor reads the launch URI from the controller, resolves it to a path and probes the file
 * with AudioDecoder. The detected codec decides which of the open, direct cut and tag editing
 * buttons are enabled. Without a path, or when the codec cannot be detected, showMessage replaces
 * the content with a single text and disables the title bar. Texts are looked up by key through
 * the LanguageManager, and getTranslationMap supplies default texts for those keys, grouped by
 * section.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import static ru.syleno.audio.audioeditor.util.StringDecoder.ds;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.decode.AudioCodec;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.controls.actions.bar.ActionBar;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.TabContainer;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.FileSource;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;

public final class StartWorkspace implements FooterPanel, Configurable {

    /**
     * set of all codecs except UNKNOWN
     * */
    private Set knownFormats;

    /**
     * set of codecs for which direct cut is supported
     * */
    private Set directCutFormats;

    /**
     * set of codecs for which tag editing is supported
     * */
    private Set editTagsFormats;

    /**
     * Translation keys. Each is passed to a translator lookup and also used as a key in
     * getTranslationMap, so the two uses must stay in step.
     */
    private final String titleKey = ds(new byte[]{});

    private final String unknownFormatKey = ds(new byte[]{});

    private final String unsupportedKey = ds(new byte[]{});

    private final String openFileTitleKey = ds(new byte[]{});

    private final String openFileHintKey = ds(new byte[]{});

    private final String directCutTitleKey = ds(new byte[]{});

    private final String directCutHintKey = ds(new byte[]{});

    private final String editTagsTitleKey = ds(new byte[]{});

    private final String editTagsHintKey = ds(new byte[]{});

    private final String convertTitleKey = ds(new byte[]{});

    private final String convertHintKey = ds(new byte[]{});


    /**
     * Tab title keys, read with getMessage and registered in the message section.
     */
    private final String tabActionsKey = ds(new byte[]{});

    private final String tabPreviewKey = ds(new byte[]{});

    /**
     * Package-visible, unlike the other keys; its default text is registered in the message
     * section.
     */
    final String coverKey = ds(new byte[]{});

    /**
     * knownFormats follows the codec enum, taking every value from copyValues except UNKNOWN,
     * while the other two sets are fixed lists. This is called only when a path exists, so all
     * three sets stay null otherwise.
     */
    private void initFormats() {
        this.knownFormats = new HashSet();
        AudioCodec[] values;
        int count = (values = AudioCodec.copyValues()).length;
        for (int i = 0; i < count; ++i) {
            AudioCodec codec;
            if ((codec = values[i]) != AudioCodec.UNKNOWN) {
                this.knownFormats.add(codec);
            }
        }
        // The lists differ in four codecs: only direct cut has AAC_ADTS and HE_AAC_ADTS, and only
        // tag editing has FLAC and WV. A FLAC file therefore enables open and tag editing but not
        // direct cut.
        this.directCutFormats = new HashSet(Arrays.asList(new AudioCodec[]{
                AudioCodec.AAC_ADTS, AudioCodec.AAC_M4A, AudioCodec.AC3, AudioCodec.HE_AAC_ADTS,
                AudioCodec.HE_AAC_M4A, AudioCodec.MP3, AudioCodec.MPC, AudioCodec.OGG_VORBIS, AudioCodec.OPUS}));
        this.editTagsFormats = new HashSet(Arrays.asList(
                new AudioCodec[]{AudioCodec.AAC_M4A, AudioCodec.AC3,
                        AudioCodec.HE_AAC_M4A, AudioCodec.MP3, AudioCodec.MPC, AudioCodec.OGG_VORBIS, AudioCodec.OPUS,
                        AudioCodec.FLAC, AudioCodec.WV}));
    }

    MainController app;

    LanguageManager translator;

    /**
     * Stays null when the controller reports no launch state.
     */
    Uri fileUri;

    /**
     * path of the file
     */
    String filePath;

    /**
     * tab container with actions and file properties
     */
    private TabContainer tabs;

    /**
     * Either the inflated scroll layout or, when no path exists, a plain LinearLayout created by
     * showMessage; getContentView returns it.
     */
    private ViewGroup contentView;

    /**
     * a label title text view
     */
    private TextView titleView;

    /**
     * edited file name text view
     */
    private TextView fileNameView;

    private ToolbarView toolbar;

    private ActionBar titleBar;

    private Button openButton;

    private Button directCutButton;

    private Button convertButton;

    private Button editTagsButton;

    /**
     * Decoded file information; null if the format is unknown
     */
    AudioFileInfo audioInfo;

    /**
     * Preview shown in the second tab; it is created only when a path exists.
     */
    private FilePropertiesView trackPreview;

    /**
     * Constructor to initialize a work panel controller
     *
     * @param app interface to program controller
     */
    public StartWorkspace(MainController app) {
        this.app = app;
        this.translator = app.getResourceLoader();
        if (app.getLaunchState() != null) {
            this.fileUri = app.getLaunchState().uri;
        }
        // Everything after this depends on the path. Without one, only the toolbar and the title
        // bar are built before the message is shown.
        this.filePath = FileSource.getPath(this.fileUri);
        this.toolbar = new ToolbarView(app);
        this.toolbar.addIconButton(R.drawable.toolbar_icon_exit, new StartExitListener(this));
        String path;
        this.titleBar = new ActionBar(MainController.getContext());
        // path is assigned here and reused for decoding below, so it always equals filePath.
        if ((path = this.filePath) != null) {
            this.titleBar.setFileName(path);
        }
        if (this.filePath != null) {
            // Must run before the button checks below, which read these sets.
            this.initFormats();
            this.trackPreview = new FilePropertiesView(app, this.filePath, null);
            float density = MainController.getContext().getResources().getDisplayMetrics().density;
            this.contentView = (NestedScrollView) MainController.inflateLayout(R.layout.workspace_starting);
            GridLayout textGrid = (GridLayout) this.contentView.findViewById(R.id.actionstart_gl_text);
            this.titleView = (TextView) textGrid.findViewById(R.id.actionstart_tv_title);
            this.titleView.setText(this.translator.getItem(this, this.titleKey));
            this.fileNameView = (TextView) textGrid.findViewById(R.id.actionstart_tv_filename);
            // Only the last path segment is shown; for example, /sdcard/Music/a.mp3 shows as
            // a.mp3.
            this.fileNameView.setText(org.apache.commons.io.FilenameUtils.getName(this.filePath));
            this.tabs = (TabContainer) this.contentView.findViewById(R.id.actionstart_tabs);
            GridLayout actionsGrid = (GridLayout) MainController.inflateLayout(R.layout.workspace_starting_actions);
            this.openButton = (Button) actionsGrid.findViewById(R.id.actionstart_btn_openfile);
            // Button captions and hints are read with getTooltip, and their keys are the ones
            // registered in the caption section of getTranslationMap.
            this.openButton.setCaption(this.translator.getTooltip(this, this.openFileTitleKey));
            this.openButton.setDescription(this.translator.getTooltip(this, this.openFileHintKey));
            this.directCutButton = (Button) actionsGrid.findViewById(R.id.actionstart_btn_directcut);
            this.directCutButton.setCaption(this.translator.getTooltip(this, this.directCutTitleKey));
            this.directCutButton.setDescription(this.translator.getTooltip(this, this.directCutHintKey));
            this.editTagsButton = (Button) actionsGrid.findViewById(R.id.actionstart_btn_edittags);
            this.editTagsButton.setCaption(this.translator.getTooltip(this, this.editTagsTitleKey));
            this.editTagsButton.setDescription(this.translator.getTooltip(this, this.editTagsHintKey));
            this.convertButton = (Button) actionsGrid.findViewById(R.id.actionstart_btn_convert);
            this.convertButton.setCaption(this.translator.getTooltip(this, this.convertTitleKey));
            this.convertButton.setDescription(this.translator.getTooltip(this, this.convertHintKey));
            // Tab order is fixed: the actions grid comes first, then the preview.
            this.tabs.addTab(this.translator.getMessage(this, this.tabActionsKey), actionsGrid);
            this.tabs.addTab(this.translator.getMessage(this, this.tabPreviewKey), (ViewGroup) this.trackPreview.getContentView());
            // A null result means the format was not recognised. showMessage then empties the
            // inflated layout, removing the tabs, and shows the unknown-format text instead.
            this.audioInfo = AudioDecoder.getFileInfo(path);
            if (this.audioInfo != null) {
                String selectedPath = path;
                if (this.audioInfo != null) {
                    // Each button is enabled only if the detected codec is in its set; an AAC_ADTS
                    // file, for example, enables open and direct cut but not tag editing.
                    // Listeners are attached even to disabled buttons, and the convert button's
                    // enabled state is not set here.
                    this.openButton.setEnabled(this.knownFormats.contains(this.audioInfo.codec));
                    this.directCutButton.setEnabled(this.directCutFormats.contains(this.audioInfo.codec));
                    this.editTagsButton.setEnabled(this.editTagsFormats.contains(this.audioInfo.codec));
                    this.openButton.setOnClickListener(new StartOpenListener(this, selectedPath));
                    this.directCutButton.setOnClickListener(new StartDirectCutListener(this, selectedPath));
                    this.editTagsButton.setOnClickListener(new StartEditTagsListener(this));
                    this.convertButton.setOnClickListener(new StartConvertListener(this, selectedPath));
                    this.fileNameView.setText(org.apache.commons.io.FilenameUtils.getName(this.filePath));
                }

            } else {
                this.showMessage(this.translator.getItem(this, this.unknownFormatKey));
            }
        } else {
            this.showMessage(this.translator.getItem(this, this.unsupportedKey));
        }
    }

    /**
     * Used for both the missing-path and the unknown-format cases. When no layout was inflated, it
     * first creates a LinearLayout to hold the text.
     */
    private void showMessage(String message) {
        if (this.contentView == null) {
            this.contentView = new LinearLayout(MainController.getContext());
        }

        // Clearing first leaves the new text view as the only child, whether the layout was
        // inflated or just created.
        this.contentView.removeAllViews();
        TextView view;
        (view = new TextView(MainController.getContext())).setTextColor(-16777216);
        view.setTextSize(16.0F);
        this.contentView.addView(view, -1, -1);
        view.setGravity(17);
        view.setText(message);
        // The footer title bar is disabled on every path that shows a message.
        this.titleBar.setEnabled(false);
    }

    @Override
    public final ToolbarView getToolbar() {
        return this.toolbar;
    }

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    @Override
    public final View getFooterView() {
        return this.titleBar;
    }

    /**
     * Built on the first call to getTranslationMap and cached, so later calls return the same map.
     */
    private Map labels;

    @Override
    public final Map getTranslationMap() {
        // Items hold the title and the two error texts read with getItem. Captions hold the button
        // texts read with getTooltip. Messages hold the tab titles read with getMessage, plus the
        // cover key.
        if (this.labels == null) {
            this.labels = new HashMap();
            Map items;
            (items = new HashMap()).put(this.titleKey, ds(new byte[]{}));
            items.put(this.unknownFormatKey, ds(new byte[]{}));
            items.put(this.unsupportedKey, ds(new byte[]{}));
            Map captions;
            (captions = new HashMap()).put(this.openFileTitleKey, ds(new byte[]{}));
            captions.put(this.openFileHintKey, ds(new byte[]{}));
            captions.put(this.directCutTitleKey, ds(new byte[]{}));
            captions.put(this.directCutHintKey, ds(new byte[]{}));
            captions.put(this.editTagsTitleKey, ds(new byte[]{}));
            captions.put(this.editTagsHintKey, ds(new byte[]{}));
            captions.put(this.convertTitleKey, ds(new byte[]{}));
            captions.put(this.convertHintKey, ds(new byte[]{}));
            Map messages;
            (messages = new HashMap()).put(this.tabActionsKey, ds(new byte[]{}));
            messages.put(this.tabPreviewKey, ds(new byte[]{}));
            messages.put(this.coverKey, ds(new byte[]{}));
            // sections is the same map as labels, so all three sections land in one map.
            Map sections = this.labels;
            this.labels.put(LanguageManager.SECTION_ITEM, items);
            sections.put(LanguageManager.SECTION_CAPTION, captions);
            this.labels.put(LanguageManager.SECTION_MESSAGE_TEXT, messages);
        }

        return this.labels;
    }

    @Override
    public final String getScreenTag() {
        // Decoded anew on each call instead of being cached in a field.
        return ds(new byte[]{});
    }
}
