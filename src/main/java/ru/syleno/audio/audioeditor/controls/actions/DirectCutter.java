/*
 * Drives a screen for trimming an audio file and placing markers on its waveform. The constructor
 * reads a stored path, builds the views and the toolbar, and hands this object to listener objects
 * that reach its package-private fields directly. loadFile closes any previous decoder and waits
 * for the shared waveform loader to go idle. It then opens the new file, starts loading peaks and
 * switches from the open-file prompt to the editor. initViews runs again on every attach,
 * inflating a fresh layout and carrying over selection, cursor, scroll and scale. setEditMode
 * switches between prompt and editor, while the static helpers keep selection, trim fields, footer
 * and export button in step.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.audio.PositionSliderHorizontal;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenu;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenuItem;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.controls.tools.MarkersList;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.FileItem;
import ru.syleno.audio.audioeditor.lang.FileSource;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.WaveformLoader;
import ru.syleno.audio.audioeditor.lang.WaveformProxy;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Serves as toolbar page, footer provider, settings source and translation source at once. The
 * many listener objects built here all receive this instance, so the package-private fields below
 * act as state shared with them.
 */
public final class DirectCutter  implements ToolPage, FooterPanel, Configurable, SettingsOwner {
    /**
     * Lookup keys into the translation map built by getTranslationMap; getTranslationMap files
     * each key under one language section, and the views read them back through the language
     * manager.
     */
    private static final String fileOpenKey = StringDecoder.ds(new byte[]{});
    private static final String exportSelectionKey= StringDecoder.ds(new byte[]{});
    private static final String exportMarkersKey= StringDecoder.ds(new byte[]{});
    private static final String shareKey= StringDecoder.ds(new byte[]{});
    private static final String zoomInKey = StringDecoder.ds(new byte[]{});
    private static final String zoomOutKey= StringDecoder.ds(new byte[]{});
    private static final String scale100Key= StringDecoder.ds(new byte[]{});
    /**
     * Package-private, unlike most keys, so other classes in this package can look these strings
     * up too.
     */
    static final String timeFormatKey= StringDecoder.ds(new byte[]{});
    static final String sizeFormatKey= StringDecoder.ds(new byte[]{});
    private static final String shareItemKey= StringDecoder.ds(new byte[]{});
    private static final String shareItemTwoKey= StringDecoder.ds(new byte[]{});
    private static final String descriptionKey= StringDecoder.ds(new byte[]{});
    private static final String trimmingTitleKey= StringDecoder.ds(new byte[]{});
    private static final String markersTitleKey= StringDecoder.ds(new byte[]{});
    private static final String trimStartCaptionKey= StringDecoder.ds(new byte[]{});
    private static final String trimEndCaptionKey= StringDecoder.ds(new byte[]{});
    private static final String removeAllCaptionKey= StringDecoder.ds(new byte[]{});
    private static final String welcomeCaptionKey= StringDecoder.ds(new byte[]{});
    private static final String welcomeDescriptionKey= StringDecoder.ds(new byte[]{});
    /**
     * Stored in the item section of the translation map, next to the screen's titles and captions.
     */
    private static final String mapKeyOne = StringDecoder.ds(new byte[]{});
    static final String mapKeyTwo = StringDecoder.ds(new byte[]{});
    static final String mapKeyThree = StringDecoder.ds(new byte[]{});

    /**
     * Message texts kept in the message section of the translation map; visible to the whole
     * package.
     */
    static final String messageKeyOne= StringDecoder.ds(new byte[]{});
    static final String messageKeyTwo= StringDecoder.ds(new byte[]{});
    static final String messageKeyThree= StringDecoder.ds(new byte[]{});
    static final String messageKeyFour= StringDecoder.ds(new byte[]{});
    static final String messageKeyFive= StringDecoder.ds(new byte[]{});
    static final String messageKeySix= StringDecoder.ds(new byte[]{});
    static final String messageKeySeven= StringDecoder.ds(new byte[]{});
    static final String messageKeyEight= StringDecoder.ds(new byte[]{});
    static final String messageKeyNine = StringDecoder.ds(new byte[]{});
    static final String messageKeyTen = StringDecoder.ds(new byte[]{});
    static final String messageKeyEleven= StringDecoder.ds(new byte[]{});
    /**
     * Settings key for the stored path; the constructor reads it, and createValueMap supplies its
     * default.
     */
    static final String pathKey = StringDecoder.ds(new byte[]{});

    /**
     * Raw TreeSet, so Marker instances must be mutually comparable; buildRegions and the marker
     * search helpers rely on iteration in ascending position order.
     */
    SortedSet markers= new TreeSet();
    String resolvedPath;
    AudioDecoder audioFile;
    WaveformProxy audioDocument;
    /**
     * Stays -1 until a file opens successfully in loadFile.
     */
    int sampleRate= -1;
    long sampleCount=0;
    /**
     * Non-null only while a file is shown; setEditMode(true) clears it, and initViews checks it to
     * decide whether to restore the editor.
     */
    String filePath;
    TagInfo sampleInfo;
    private View.OnClickListener clickListener;
    private Map fileKeyMap;
    private Map resourceMap;
    FooterPanel listener;
    private ViewGroup rootView;
    /**
     * The four fields below hold view state captured from the old PeakEditor before initViews
     * inflates a new layout, and initViews puts them back afterwards.
     */
    private TimeRange selection;
    /**
     * Holds the editor's end marker (the cursor), later restored through timeCodeView.setCursor.
     */
    private long trimStartPosition;
    /**
     * Holds the editor's scroll position, later restored with setScrollPosition.
     */
    private long trimEndPosition;
    private long zoomPosition;

    ToolbarView toolbar;
    ToolbarButton exportSelectionButton;

    private ToolbarMenu shareButton;
    private ToolbarButton zoomInButton;
    private ToolbarButton zoomOutButton;
    private ToolbarButton scale100Button;
    ToolbarButton exportMarkersButton;

    PeakEditor peakEditor;
    private  PositionSliderHorizontal trimStartSlider;
    private  PositionSliderHorizontal trimEndSlider;
    MarkersList markersList;
    private Button addMarkerButton;
    Button editMarkerButton;
    Button removeMarkerButton;
    private Button removeAllMarkersButton;
    private Button trimStartButton;
    private Button trimEndButton;
    private Button welcomeButton;
    private NestedScrollView optionsScrollView;
    private TextView descriptionView;
    TimeCodeEditText trimStartEdit;
    TimeCodeEditText trimEndEdit;

    MainController document;
    LanguageManager stringProvider;
    MarkerEditor playerDb;
    DirectCutFooter timeCodeView;
    MarkersExportFooter zoomControls;

    /**
     * Order matters: initViews runs before the footer exists, which works only because filePath is
     * still null, so its restore branch (which uses timeCodeView) is skipped.
     */
    public DirectCutter(MainController document) {
        this.document = document;
        stringProvider = document.getResourceLoader();
        resolvedPath = document.getSettingsStore().getStringValue(this, pathKey);
        File file = new File(resolvedPath);
        // Falls back to the first storage path (or the default from createValueMap) when the
        // stored path no longer exists on disk.
        if(!file.exists())
            reloadFilePath();
        initViews();
        playerDb= new MarkerEditor(this);
        timeCodeView= new DirectCutFooter(this );
        // Footer controls stay off until loadFile opens a file.
        timeCodeView.setControlsEnabled(false);
        zoomControls= new MarkersExportFooter(this);

        // Панель кнопок
        toolbar = new ToolbarView(document);
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new ExitClickListener(this));
        toolbar.addSpacer();
        clickListener = new OpenFileClickListener(this);
        // initViews already ran before clickListener existed and passed null, so the welcome
        // button gets its listener here; later rebuilds pass the real one.
        welcomeButton.setOnClickListener(clickListener);
        toolbar.addPlainButton(R.drawable.toolbar_icon_fileopen, clickListener, stringProvider.getCaption(this, fileOpenKey));
        exportSelectionButton = toolbar.addButton(R.drawable.toolbar_directcut_exportsel, new ExportClickListener(this), stringProvider.getCaption(this, exportSelectionKey), true);
        exportMarkersButton = toolbar.addButton(R.drawable.toolbar_icon_markersexport, new EditorFullGuardClickListener(this), stringProvider.getCaption(this, exportMarkersKey), true);
        ToolbarMenuItem[] items= new ToolbarMenuItem[2];
        items[0]= new ToolbarMenuItem(0, stringProvider.getFooter(this, shareItemKey));
        items[1]= new ToolbarMenuItem(0, stringProvider.getFooter(this, shareItemTwoKey));
        shareButton= toolbar.addNamedMenu(
                stringProvider.getCaption(this, shareKey),
                R.drawable.toolbar_icon_share, items, new ExportHandler(this)
        );
        // Sharing is off until a file is loaded; loadFile and setEditMode turn it on or off.
        shareButton.setEnabled(false);

        toolbar.addSpacer();
        zoomInButton = toolbar.addButton(R.drawable.toolbar_icon_zoomin, new SeekBackClickListener(this), stringProvider.getCaption(this, zoomInKey), true);
        zoomOutButton = toolbar.addButton(R.drawable.toolbar_icon_zoomout, new SeekForwardClickListener(this), stringProvider.getCaption(this, zoomOutKey), true);
        scale100Button = toolbar.addButton(R.drawable.toolbar_icon_scale100pc, new ZoomToFitClickListener(this), stringProvider.getCaption(this, scale100Key), true);

    }

    /**
     * Replaces the current file with the one at path; on an open failure it shows the error and
     * returns to the open-file prompt.
     */
    public final void loadFile(String path) {

       if(audioFile!=null) {
            try {
                audioFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The same loader instance is reused for every file, so the previous load must be fully
        // finished before it is pointed at a new decoder.
        WaveformLoader loader = audioDocument.getLoader();
        // Stop the previous file's loading and wait until it has ended
        loader.stop();
        // Polls every 10 ms on the calling thread until the loader leaves both LOADING and
        // STOPPING; an interrupt is only printed and the loop keeps waiting.
        while(loader.getState()== ProcessState.LOADING || loader.getState()== ProcessState.STOPPING)
        {
            try {
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Enabled before the open attempt; on failure setEditMode(true) switches it off again.
        shareButton.setEnabled(true);
        document.refreshScreens();
        filePath= path;
        audioFile= AudioDecoder.createDecoder(filePath);
        try {
            audioFile.open(filePath, 0L);
            sampleRate = audioFile.getInfo().sampleRate;
            sampleCount = audioFile.getInfo().duration;
            sampleInfo=audioFile.getInfo().tags;
            loader.loadFromFile(audioFile, 280);
            peakEditor.setData(audioDocument, true);
            // Both the background thread and the timer (first run after 500 ms, then every 500 ms)
            // get the same loader that was just started.
            new Thread(new RefreshRunnable(this, loader)).start();
            Timer timer= new Timer();
            timer.schedule(new PositionRefreshTask(this, loader), 500,500);
            TimeRange sel= peakEditor.getSelection();
            // Length must exceed 100: a selection of length 100 leaves export off, 101 turns it
            // on.
            exportSelectionButton.setEnabled(sel!=null && sel.getLength()>100);
            markersList.refresh();
            } catch (IOException e) {
                e.printStackTrace();
                document.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.DEFAULT, null, null);
                timeCodeView.setControlsEnabled(false);
                setEditMode(true); // nothing was loaded: the open button again, in place of the editor
                return;
            }
            timeCodeView.showLength(audioDocument.getLength());
            timeCodeView.setControlsEnabled(true);
            // Upper bound is the last valid position, length-1, converted with the document's
            // chunk size; for length 1000 the bound is position 999.
            trimStartEdit.setMaximum(Timecode.fromSamples(audioDocument.getLength()-1, audioDocument.getChunkSize()));
            trimStartEdit.setMinimum(new Timecode(0L));
            trimEndEdit.setMaximum(Timecode.fromSamples(audioDocument.getLength()-1, audioDocument.getChunkSize()));
            trimEndEdit.setMinimum(new Timecode(0L));
            playerDb.timeEdit.setMinimum(new Timecode(0L));
            // The marker time field stops 100 positions before the end: for length 1000 its
            // maximum is position 900.
            playerDb.timeEdit.setMaximum(Timecode.fromSamples(audioDocument.getLength()-100, audioDocument.getChunkSize()));
            // Shows the waveform and sets each toolbar button from the current selection, markers
            // and scale.
            setEditMode(false);
    }
    /**
     * Builds or rebuilds the whole content view; safe to call repeatedly because the audio
     * document and loader persist across calls.
     */
    private void initViews(){
        float density=MainController.getContext().getResources().getDisplayMetrics().density;
        {
            // rootView is non-null only on a rebuild, so state is captured from the outgoing
            // editor before it is replaced.
            if(rootView!= null) {
                if(peakEditor.getSelection()!=null)
                    selection= peakEditor.getSelection().copy();
                trimStartPosition= peakEditor.getEndMarker();
                trimEndPosition= peakEditor.getScrollPosition();
                zoomPosition= peakEditor.getScale();
            }
            // A fresh layout on every call; every view reference and listener below is reassigned
            // to the new views.
            rootView = (LinearLayout) MainController.inflateLayout(R.layout.tool_directcutter);
            peakEditor = (PeakEditor) rootView.findViewById(R.id.directcutter_pe);
            trimStartSlider = (PositionSliderHorizontal) rootView.findViewById(R.id.directcutter_psl_trimstart);
            trimEndSlider = (PositionSliderHorizontal) rootView.findViewById(R.id.directcutter_psl_trimend);
            markersList = (MarkersList) rootView.findViewById(R.id.directcutter_ml_markers);
            trimStartButton = (Button) rootView.findViewById(R.id.directcutter_btn_trimstart);
            trimEndButton = (Button) rootView.findViewById(R.id.directcutter_btn_trimend);
            addMarkerButton = (Button) rootView.findViewById(R.id.directcutter_btn_addmarker);
            editMarkerButton = (Button) rootView.findViewById(R.id.directcutter_btn_editmarker);
            removeMarkerButton = (Button) rootView.findViewById(R.id.directcutter_btn_removemarker);
            removeAllMarkersButton = (Button) rootView.findViewById(R.id.directcutter_btn_removeallmarkers);
            welcomeButton = (Button) rootView.findViewById(R.id.directcutter_btn_welcome);
            optionsScrollView = (NestedScrollView) rootView.findViewById(R.id.directcutter_nsv_options);
            descriptionView = (TextView) rootView.findViewById(R.id.directcutter_tv_description);
            trimStartEdit = (TimeCodeEditText) rootView.findViewById(R.id.directcutter_et_trimstart);
            trimEndEdit = (TimeCodeEditText) rootView.findViewById(R.id.directcutter_et_trimend);
            // Created once; later rebuilds keep the same document and loader, so an already loaded
            // waveform survives an attach.
            if(audioDocument==null) {
                audioDocument= new WaveformProxy();
            audioDocument.setLoader(new WaveformLoader());
            }
            WaveformLoader loader=audioDocument.getLoader();

            peakEditor.setMinDuration(400);
            peakEditor.setViewRange((TimeRange) null);
            peakEditor.setListener(new PeakEditorListener(this, loader));
            peakEditor.setOnClickListener(new PeakClickListener(this));
            trimStartSlider.setListener(new TrimStartSliderListener(this, loader));
            trimEndSlider.setListener(new TrimEndSliderListener(this, loader));
            trimStartEdit.setListener(new TrimStartEditListener(this, loader ));
            trimStartEdit.setMinimum(new Timecode(0L));
            trimEndEdit.setListener(new TrimEndEditListener(this, loader ));
            trimEndEdit.setMinimum(new Timecode(0L));

            trimStartButton.setStyle(ButtonStyle.ICON);
            trimStartButton.setIcon(R.drawable.icon_selstart);
            // Both trim buttons start disabled; setEditMode(false) turns them on once a file is
            // shown and the toolbar exists.
            trimStartButton.setEnabled(false);
            trimStartButton.setOnClickListener(new TrimStartButtonClickListener(this, loader));
            trimEndButton.setStyle(ButtonStyle.ICON);
            trimEndButton.setIcon(R.drawable.icon_selend);
            trimEndButton.setEnabled(false);
            trimEndButton.setOnClickListener(new TrimEndButtonClickListener(this, loader));
            addMarkerButton.setStyle(ButtonStyle.ICON);
            addMarkerButton.setIcon(R.drawable.icon_presets_add);
            addMarkerButton.setOnClickListener(new AddMarkerClickListener(this, loader));
            editMarkerButton.setStyle(ButtonStyle.ICON);
            editMarkerButton.setIcon(R.drawable.pencil);
            editMarkerButton.setOnClickListener(new UpdateRegionClickListener(this));
            editMarkerButton.setEnabled(false);
            removeMarkerButton.setStyle(ButtonStyle.ICON);
            removeMarkerButton.setIcon(R.drawable.icon_presets_remove);
            removeMarkerButton.setOnClickListener(new DeleteRegionClickListener(this));
            removeMarkerButton.setEnabled(false);

            removeAllMarkersButton.setStyle(ButtonStyle.TEXT);
            removeAllMarkersButton.setOnClickListener(new SaveClickListener(this));
            markersList.setListener(new ProgressListener(this));

            welcomeButton.setStyle(ButtonStyle.ICON_WITH_TEXT);
            welcomeButton.setIcon(R.drawable.toolbar_icon_fileopen);
            welcomeButton.setCaption(stringProvider.getTooltip(this, welcomeCaptionKey));
            welcomeButton.setDescription(stringProvider.getTooltip(this, welcomeDescriptionKey));
            // During construction clickListener is still null here; the constructor sets the
            // welcome button's listener afterwards.
            welcomeButton.setOnClickListener(clickListener);

            descriptionView.setText(stringProvider.getItem(this, descriptionKey));
            ((TextView) rootView.findViewById(R.id.directcutter_tv_trimmingttl)).setText(stringProvider.getItem(this, trimmingTitleKey));
            ((TextView) rootView.findViewById(R.id.directcutter_tv_trimstartc)).setText(stringProvider.getItem(this, trimStartCaptionKey));
            ((TextView) rootView.findViewById(R.id.directcutter_tv_trimendc)).setText(stringProvider.getItem(this, trimEndCaptionKey));
            ((TextView) rootView.findViewById(R.id.directcutter_tv_markersttl)).setText(stringProvider.getItem(this, markersTitleKey));
            removeAllMarkersButton.setCaption(stringProvider.getTooltip(this, removeAllCaptionKey));

            // setEditMode(true) clears filePath, so it is saved and put back so the restore branch
            // below can still see whether a file was open.
            String loadedPath = filePath;
            setEditMode(true);
            filePath = loadedPath;
        }
        // Restore the state of the previous view after it was recreated
        if(filePath!=null)
        {
            peakEditor.setData(audioDocument, true);
            peakEditor.setSelection(selection);
            timeCodeView.showSelection(selection);
            peakEditor.setScrollPosition(trimEndPosition);
            peakEditor.setScale(zoomPosition);
            timeCodeView.setCursor(Timecode.fromSamples(trimStartPosition, audioDocument.getChunkSize()));
            timeCodeView.showLength(audioDocument.getLength());
            // Trim fields are set only for an existing selection; with none they keep the fresh
            // views' values.
            if(selection!=null) {
                trimStartEdit.setValue(Timecode.fromSource(selection.getStart(), audioDocument));
                trimEndEdit.setValue(Timecode.fromSource(selection.getEnd(), audioDocument));
            }
            if(markers!=null)
            {
                markersList.setMarkers(markers);
                peakEditor.setMarkers(markers);
            }
            // Returns to the editor view and re-enables controls that the earlier
            // setEditMode(true) switched off.
            setEditMode(false);

         }
    }



    @Override
    public final ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public final View getContentView() {
        return rootView;
    }

    @Override
    public final View getFooterView() {
        return timeCodeView.getView();
    }

    public final void setListener(FooterPanel listener) {
        this.listener = listener;
    }

    /**
     * The argument has inverted meaning: true (no file) disables adding markers, remove-all and
     * the trim sliders and fields, false enables them; remove and edit marker buttons are turned
     * off either way.
     */
    final void setEditingEnabled(boolean enabled){
        addMarkerButton.setEnabled(!enabled);
        removeMarkerButton.setEnabled(false);
        editMarkerButton.setEnabled(false);
        removeAllMarkersButton.setEnabled(!enabled);
        trimStartSlider.setEnabled(!enabled);
        trimEndSlider.setEnabled(!enabled);
        trimStartEdit.setEnabled(!enabled);
        trimEndEdit.setEnabled(!enabled);
    }

    @Override
    public final void attach(MainController mainController) {
        initViews();
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    /**
     * Built once and cached; the default path is the first storage returned by FileSource, or the
     * fallback string when there are no storages.
     */
    @Override
    public final Map createValueMap() {
        String str=StringDecoder.ds(new byte[]{});
        if(fileKeyMap==null)
        {
            FileItem[] files= FileSource.getStorages();
            fileKeyMap= new HashMap();
            if(files.length>0)
                fileKeyMap.put(pathKey, files[0].getPath());
            else
                fileKeyMap.put(pathKey, str);
        }
        return fileKeyMap;
    }

    /**
     * Resets resolvedPath to the default from createValueMap, ignoring the stored setting.
     */
    public final void reloadFilePath() {
        resolvedPath= (String)createValueMap().get(pathKey);
    }

    /**
     * Built once and cached; each key is filed under one of five language sections: menu, item,
     * caption, message text and footer text.
     */
    @Override
    public final Map getTranslationMap() {
        if(resourceMap==null)
        {
            resourceMap= new HashMap();
            Map submapOne= new HashMap();
            submapOne.put(fileOpenKey, StringDecoder.ds(new byte[]{}));
            submapOne.put(exportSelectionKey, StringDecoder.ds(new byte[]{}));
            submapOne.put(exportMarkersKey, StringDecoder.ds(new byte[]{}));
            submapOne.put(shareKey, StringDecoder.ds(new byte[]{}));
            submapOne.put(zoomInKey, StringDecoder.ds(new byte[]{}));
            submapOne.put(zoomOutKey, StringDecoder.ds(new byte[]{}));
            submapOne.put(scale100Key, StringDecoder.ds(new byte[]{}));
            submapOne.put(timeFormatKey, StringDecoder.ds(new byte[]{}));
            submapOne.put(sizeFormatKey, StringDecoder.ds(new byte[]{}));
            Map submapTwo= new HashMap();
            submapTwo.put(descriptionKey, StringDecoder.ds(new byte[]{}));
            submapTwo.put(trimmingTitleKey, StringDecoder.ds(new byte[]{}));
            submapTwo.put(markersTitleKey, StringDecoder.ds(new byte[]{}));
            submapTwo.put(trimStartCaptionKey, StringDecoder.ds(new byte[]{}));
            submapTwo.put(trimEndCaptionKey, StringDecoder.ds(new byte[]{}));
            submapTwo.put(mapKeyOne, StringDecoder.ds(new byte[]{}));
            submapTwo.put(mapKeyTwo, StringDecoder.ds(new byte[]{}));
            submapTwo.put(mapKeyThree, StringDecoder.ds(new byte[]{}));
            Map submapThree= new HashMap();
            submapThree.put(shareItemKey, StringDecoder.ds(new byte[]{}));
            submapThree.put(shareItemTwoKey, StringDecoder.ds(new byte[]{}));
            Map submapFour= new HashMap();
            submapFour.put(removeAllCaptionKey, StringDecoder.ds(new byte[]{}));
            submapFour.put(welcomeCaptionKey, StringDecoder.ds(new byte[]{}));
            submapFour.put(welcomeDescriptionKey, StringDecoder.ds(new byte[]{}));
            Map submapFive= new HashMap();
            submapFive.put(messageKeyOne, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyTwo, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyThree, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyFour, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyFive, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeySix, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeySeven, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyEight, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyNine, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyTen, StringDecoder.ds(new byte[]{}));
            submapFive.put(messageKeyEleven, StringDecoder.ds(new byte[]{}));
            resourceMap.put(LanguageManager.SECTION_MENU, submapOne);
            resourceMap.put(LanguageManager.SECTION_ITEM, submapTwo);
            resourceMap.put(LanguageManager.SECTION_CAPTION, submapFour);
            resourceMap.put(LanguageManager.SECTION_MESSAGE_TEXT, submapFive);
            resourceMap.put(LanguageManager.SECTION_FOOTER_TEXT, submapThree);
        }
        return resourceMap;
    }

    @Override
    public final String getKey() {
        return StringDecoder.ds(new byte[]{});
    }

    /**
     * true means no file: the waveform is hidden, the open-file prompt shown and filePath cleared;
     * false shows the editor.
     */
    public final void setEditMode(boolean mode) {

        if (mode) {
            peakEditor.setVisibility(View.GONE);
            welcomeButton.setVisibility(View.VISIBLE);
            filePath= null;
        } else {
            peakEditor.setVisibility(View.VISIBLE);
            welcomeButton.setVisibility(View.GONE);
        }

        this.setEditingEnabled(mode);
        // During construction initViews calls this before the toolbar exists, so toolbar buttons
        // are skipped while exportSelectionButton is still null.
        if (this.exportSelectionButton!= null) {
            TimeRange selection= peakEditor.getSelection();
            this.trimStartButton.setEnabled(!mode);
            this.trimEndButton.setEnabled(!mode);
            shareButton.setEnabled(!mode);
            this.exportSelectionButton.setEnabled(!mode && selection!=null && selection.getLength()>100);
            // Marker export needs at least one marker as well as the editor mode.
            this.exportMarkersButton.setEnabled(!mode && markers!=null && markers.size()>0);
            this.scale100Button.setEnabled(!mode);
            // Zoom-in stays on while scale-50 is at least 200: scale 250 allows it, 249 does not;
            // zoom-out stays on while scale+50 is below 1000000.
            this.zoomInButton.setEnabled(!mode &&  peakEditor.getScale()-50>=200);
            this.zoomOutButton.setEnabled(!mode &&  peakEditor.getScale()+50< 1000000);

        }
    }

    // Splits the track into ranges, each starting at a marker and ending before the next one
    static List buildRegions(SortedSet markers, long length) {
        // With markers at 0, 500 and 800 and length 1000 the result is [0,499], [500,799],
        // [800,999]; no markers or a length of zero or less gives an empty list, and audio before
        // the first marker is not covered.
        List regions = new ArrayList();
        if (markers != null && markers.size() > 0 && length > 0) {
            Iterator iterator = markers.iterator();
            Marker previous = (Marker) iterator.next();
            while (iterator.hasNext()) {
                Marker next = (Marker) iterator.next();
                regions.add(new TimeRange(previous.getPosition(), next.getPosition() - 1));
                previous = next;
            }
            regions.add(new TimeRange(previous.getPosition(), length - 1));
        }
        return regions;
    }

    /**
     * Moves the waveform cursor and shows it in the footer, converting with the loader's chunk
     * size.
     */
    static void moveCursor(DirectCutter cutter, long position) {
        cutter.peakEditor.setEndMarker(position);
        cutter.timeCodeView.setCursor(Timecode.fromSamples(position, cutter.audioDocument.getLoader().getChunkSize()));
    }

    // Last marker placed before the cursor, or null
    static Marker findPreviousMarker(DirectCutter cutter) {
        // Scans in ascending order and stops at the first marker at or after the cursor; with
        // markers 100 and 300 and the cursor at 300 the result is 100.
        long cursor = cutter.peakEditor.getEndMarker();
        Marker previous = null;
        for (Marker marker : (SortedSet<Marker>) cutter.markers) {
            if (marker.getPosition() >= cursor) {
                break;
            }
            previous = marker;
        }
        return previous;
    }

    // First marker placed after the cursor, or null
    static Marker findNextMarker(DirectCutter cutter) {
        // Strictly after: with markers 100 and 300 and the cursor at 300 the result is null, with
        // the cursor at 299 it is 300.
        long cursor = cutter.peakEditor.getEndMarker();
        for (Marker marker : (SortedSet<Marker>) cutter.markers) {
            if (marker.getPosition() > cursor) {
                return marker;
            }
        }
        return null;
    }

    // Selection start, or the file start when nothing is selected
    static long selectionStart(DirectCutter cutter) {
        TimeRange sel = cutter.peakEditor.getSelection();
        return sel == null ? 0L : sel.getStart();
    }

    // Selection end, or the file end when nothing is selected
    static long selectionEnd(DirectCutter cutter) {
        TimeRange sel = cutter.peakEditor.getSelection();
        // With no selection this is the last position, length-1, so callers can build a range
        // reaching the file end.
        return sel == null ? cutter.audioDocument.getLength() - 1 : sel.getEnd();
    }

    // Moves the selection start, kept between the file start and the selection end
    static void trimStart(DirectCutter cutter, long start) {
        // With no selection the end is the file end, so trimming the start also creates a
        // selection reaching to the end.
        long end = selectionEnd(cutter);
        // Clamped to [0, end]: with end 800, a request of 900 becomes 800 and -5 becomes 0.
        start = Math.max(0L, Math.min(start, end));
        cutter.peakEditor.setSelection(new TimeRange(start, end));
        showSelection(cutter);
    }

    // Moves the selection end, kept between the selection start and the file end
    static void trimEnd(DirectCutter cutter, long end) {
        long start = selectionStart(cutter);
        // Clamped to [start, length-1]: with start 200 and length 1000, a request of 100 becomes
        // 200 and 5000 becomes 999.
        end = Math.max(start, Math.min(end, cutter.audioDocument.getLength() - 1));
        cutter.peakEditor.setSelection(new TimeRange(start, end));
        showSelection(cutter);
    }

    // Footer, trim fields and export button follow the waveform's selection
    static void showSelection(DirectCutter cutter) {
        TimeRange sel = cutter.peakEditor.getSelection();
        cutter.timeCodeView.showSelection(sel);
        // With a null selection the footer is cleared while the trim fields keep their previous
        // values.
        if (sel != null) {
            cutter.trimStartEdit.setValue(Timecode.fromSource(sel.getStart(), cutter.audioDocument));
            cutter.trimEndEdit.setValue(Timecode.fromSource(sel.getEnd(), cutter.audioDocument));
        }
        // Same threshold as loadFile and setEditMode: the length must exceed 100.
        cutter.exportSelectionButton.setEnabled(sel != null && sel.getLength() > 100);
    }
}
