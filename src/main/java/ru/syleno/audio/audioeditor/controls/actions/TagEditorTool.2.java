package ru.syleno.audio.audioeditor.controls.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.MyEditText;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.controls.tools.DetailList;
import ru.syleno.audio.audioeditor.decode.AudioCodec;
import ru.syleno.audio.audioeditor.decode.AudioDecoder;
import ru.syleno.audio.audioeditor.decode.AudioFileInfo;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.opus.ArtworkData;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class TagEditorTool implements ToolPage, ScreenCallback, Task, Configurable {

    static final String LIST_KEY_SHARED_FIRST, LIST_KEY_SHARED_SECOND, LIST_KEY_SHARED_THIRD;

    private static final String LABEL_KEY_EXTRA, TOOLBAR_KEY_OPEN, TOOLBAR_KEY_EXTRA, TOOLBAR_KEY_SAVE,
            TOOLBAR_KEY_REMOVE, TOOLBAR_KEY_REMOVE_ALL, LABEL_KEY_ITEMS, LABEL_KEY_AUDIO_TAGS, LABEL_KEY_TAGS,
            LABEL_KEY_OF, LIST_KEY_EXTRA, LIST_KEY_NUMBER_COLUMN, LIST_KEY_NAME_COLUMN, CHECKBOX_KEY_ENABLED,
            CHECKBOX_KEY_ARTIST, CHECKBOX_KEY_TITLE, CHECKBOX_KEY_ALBUM, CHECKBOX_KEY_DATE, CHECKBOX_KEY_GENRE,
            CHECKBOX_KEY_ALBUM_ARTIST, CHECKBOX_KEY_TRACK, CHECKBOX_KEY_DISC, CHECKBOX_KEY_COMMENT,
            CHECKBOX_KEY_COMPOSER, CHECKBOX_KEY_PUBLISHER, CHECKBOX_KEY_ARTWORK;

    static {
        LABEL_KEY_EXTRA = StringDecoder.ds(new byte[]{});
        TOOLBAR_KEY_OPEN = StringDecoder.ds(new byte[]{});
        TOOLBAR_KEY_EXTRA = StringDecoder.ds(new byte[]{});
        TOOLBAR_KEY_SAVE = StringDecoder.ds(new byte[]{});
        TOOLBAR_KEY_REMOVE = StringDecoder.ds(new byte[]{});
        TOOLBAR_KEY_REMOVE_ALL = StringDecoder.ds(new byte[]{});
        LABEL_KEY_ITEMS = StringDecoder.ds(new byte[]{});
        LABEL_KEY_AUDIO_TAGS = StringDecoder.ds(new byte[]{});
        LABEL_KEY_TAGS = StringDecoder.ds(new byte[]{});
        LABEL_KEY_OF = StringDecoder.ds(new byte[]{});
        LIST_KEY_EXTRA = StringDecoder.ds(new byte[]{});
        LIST_KEY_NUMBER_COLUMN = StringDecoder.ds(new byte[]{});
        LIST_KEY_NAME_COLUMN = StringDecoder.ds(new byte[]{});
        LIST_KEY_SHARED_FIRST = StringDecoder.ds(new byte[]{});
        LIST_KEY_SHARED_SECOND = StringDecoder.ds(new byte[]{});
        LIST_KEY_SHARED_THIRD = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_ENABLED = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_ARTIST = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_TITLE = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_ALBUM = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_DATE = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_GENRE = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_ALBUM_ARTIST = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_TRACK = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_DISC = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_COMMENT = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_COMPOSER = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_PUBLISHER = StringDecoder.ds(new byte[]{});
        CHECKBOX_KEY_ARTWORK = StringDecoder.ds(new byte[]{});
    }

    private LinearLayout rootLayout;

    private LinearLayout emptyLayout;

    MainController context;

    private Set supportedFormats;

    LanguageManager textProvider;

    String[] mimeTypes = {"audio/mpeg", "audio/aac", "audio/mp4", "audio/opus", "audio/flac", "audio/ogg", "audio/vorbis"};

    String artworkPath;

    ArtworkData artwork;

    Map fieldCheckBoxes = new HashMap<>();

    Map fieldEditTexts = new HashMap<>();

    ScreenCallback listener;

    ImageView artworkView;

    MyCheckBox enabledCheckBox;

    MyCheckBox artworkCheckBox;

    DetailList fileList;

    List tracks = new ArrayList<>();

    private ToolbarView toolbar;

    ToolbarButton saveItem;

    ToolbarButton removeItem;

    private int selectedState = 0;

    private int visibilityState = ProcessState.INITIAL;

    private static Map labelsByCategory;

    private LinearLayout listLayout;

    public TagEditorTool(MainController controller) {
        context = controller;
        initialize();
        toolbar = new ToolbarView(context);
        toolbar.addIconButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_exit, new ExitListener(this));
        toolbar.addSeparator();
        toolbar.addButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_fileopen, new OpenListener(this), textProvider.getToolbarText(this, TOOLBAR_KEY_OPEN));
        saveItem = toolbar.addSwitchableButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_filesave, new SaveListener(this), textProvider.getToolbarText(this, TOOLBAR_KEY_SAVE), true);
        toolbar.addSeparator();
        removeItem = toolbar.addSwitchableButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_itemremove, new RemoveListener(this), textProvider.getToolbarText(this, TOOLBAR_KEY_REMOVE), true);
        toolbar.addSwitchableButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_removeall_r, new RemoveAllListener(this), textProvider.getToolbarText(this, TOOLBAR_KEY_REMOVE_ALL), false);
    }

    private void initialize() {
        textProvider = context.getResourceLoader();
        initSupportedFormats();
        createTagPanel();
        createEmptyPanel();
        setupFileList();
        updateTagFields();
    }

    private void initSupportedFormats() {
        if (supportedFormats == null) {
            supportedFormats = new HashSet<>();
            supportedFormats.add(AudioCodec.AAC_M4A);
            supportedFormats.add(AudioCodec.FLAC);
            supportedFormats.add(AudioCodec.HE_AAC_M4A);
            supportedFormats.add(AudioCodec.MP3);
            supportedFormats.add(AudioCodec.MPC);
            supportedFormats.add(AudioCodec.OGG_VORBIS);
            supportedFormats.add(AudioCodec.OPUS);
        }
    }

    void addTrack(TrackItem trackItem) {
        AudioFileInfo audioFileInfo = AudioDecoder.getFileInfo(trackItem.getUri());
        if (audioFileInfo != null) {
            if (!supportedFormats.contains(audioFileInfo.codec)) {
                return;
            }
            tracks.add(trackItem);
            int rowIndex = fileList.getRowCount();
            TextView countView = new TextView(MainController.getContext());
            countView.setText(Integer.toString(rowIndex + 1));
            countView.setTextSize(16.0F);
            countView.setTextColor(Color.argb(255, 230, 230, 230));
            TextView nameView = new TextView(MainController.getContext());
            nameView.setText(((TrackItem)tracks.get(rowIndex)).getName());
            nameView.setTextSize(16.0F);
            nameView.setTextColor(Color.argb(255, 230, 230, 230));
            fileList.addRow(new View[]{countView, nameView});
            DetailList list = fileList;
            TableRow row = list.getRow(list.getRowCount() - 1);
            // Status icon cell appended after the number and name cells
            ImageView iconView = new ImageView(MainController.getContext());
            float density = MainController.getContext().getResources().getDisplayMetrics().density;
            row.addView(iconView);
            float size;
            iconView.setLayoutParams(new TableRow.LayoutParams(Math.round(size = 22.0F * density), Math.round(size)));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)iconView.getLayoutParams();
            float margin = density * 3.0F;
            layoutParams.leftMargin = Math.round(margin);
            ((ViewGroup.MarginLayoutParams)iconView.getLayoutParams()).rightMargin = Math.round(margin);
            iconView.requestLayout();
            iconView.setAdjustViewBounds(true);
        }
    }

    final void updateTagFields() {
        if (tracks.size() > 0) {
            TagInfo tagInfo = TagEditor.readTags(((TrackItem)tracks.get(fileList.getSelectedIndex())).getUri());
            if (tagInfo != null) {
                MyCheckBox enabledBox = enabledCheckBox;
                boolean enabled = true;
                enabledBox.setCheckedState(true);
                enabledCheckBox.refresh();
                for (TagField tagField : (Set<TagField>) fieldEditTexts.keySet()) {
                    if (tagInfo.get(tagField) != null) {
                        String value = tagInfo.get(tagField);
                        ((MyEditText)fieldEditTexts.get(tagField)).setText(value);
                        if (tagField != TagField.TRACK_COUNT && tagField != TagField.DISC_COUNT) {
                            ((MyCheckBox)fieldCheckBoxes.get(tagField)).setCheckedState(true);
                            ((MyCheckBox)fieldCheckBoxes.get(tagField)).refresh();
                        }
                        continue;
                    }
                    if (tagField != TagField.TRACK_COUNT && tagField != TagField.DISC_COUNT) {
                        ((MyCheckBox)fieldCheckBoxes.get(tagField)).setCheckedState(false);
                        ((MyCheckBox)fieldCheckBoxes.get(tagField)).refresh();
                    }
                }
                if (tagInfo.artwork != null) {
                    artworkCheckBox.setCheckedState(true);
                    artworkCheckBox.refresh();
                    artwork = tagInfo.artwork;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(artwork.data, 0, artwork.data.length);
                    artworkView.setImageBitmap(bitmap);
                } else if (tagInfo.artworkPath != null) {
                    File file = new File(tagInfo.artworkPath);
                    if (file.exists() && file.canRead()) {
                        artworkPath = file.getPath();
                        artworkCheckBox.setCheckedState(true);
                        artworkCheckBox.refresh();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        artworkView.setImageBitmap(bitmap);
                    }
                } else {
                    artworkView.setImageResource(ru.syleno.audio.audioeditor.R.drawable.artwork_empty);
                    artworkCheckBox.setCheckedState(false);
                    artworkView.setEnabled(false);
                }
                enabledCheckBox.setCheckedState(tagInfo != null && tagInfo.getFieldCount() > 0 ? enabled : false);
                enabledCheckBox.refresh();
            } else {
                enabledCheckBox.setCheckedState(false);
                enabledCheckBox.refresh();
            }
        }
        if (fileList.getCheckedRows().length > 0) {
            enabledCheckBox.setCheckedState(false);
            enabledCheckBox.refresh();
        }
    }

    private void setupFileList() {
        DetailList oldList = fileList;
        LinearLayout layout = listLayout;
        fileList = (DetailList)layout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_dl_fileslist);
        float density = MainController.getContext().getResources().getDisplayMetrics().density;
        fileList.setCheckable(true);
        fileList.addColumn(textProvider.getListText(this, LIST_KEY_NUMBER_COLUMN));
        fileList.addColumn(textProvider.getListText(this, LIST_KEY_NAME_COLUMN));
        fileList.addColumn("");
        fileList.setColumnStretchable(2, true);
        fileList.setColumnShrinkable(2, true);
        fileList.setMinimumHeight(Math.round(MainController.getContext().getResources().getDisplayMetrics().heightPixels / 2 - density * 150.0F));
        fileList.setSelectionListener(new SelectionListener2(this));
        fileList.setChangeListener(new DetailChangeListener(this));
        // Move rows and selection over from the list of the previous layout
        if (oldList != null) {
            for (int i = 0; i < oldList.getRowCount(); i++) {
                View[] rowViews = oldList.getRowViews(i);
                for (View cell : rowViews) {
                    if (cell != null && cell.getParent() != null) {
                        ((ViewGroup)cell.getParent()).removeView(cell);
                    }
                }
                fileList.addRow(rowViews);
            }
            Integer[] selectedRows = oldList.getCheckedRows();
            if (oldList.getSelectedIndex() >= 0) {
                fileList.setSelectedIndex(oldList.getSelectedIndex());
            } else if (fileList.getRowCount() > 0) {
                fileList.setSelectedIndex(0);
            }
            if (selectedRows != null && selectedRows.length > 0) {
                fileList.setCheckedRows(selectedRows);
            }
        }
    }

    private void createTagPanel() {
        rootLayout = (LinearLayout)MainController.inflateLayout(ru.syleno.audio.audioeditor.R.layout.tool_tageditor);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        listLayout = (LinearLayout)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_lt_list);
        enabledCheckBox = (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_enabled);
        enabledCheckBox.setOnStateChangeListener(new EnabledCheckListener(this));
        fieldCheckBoxes.put(TagField.ARTIST, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_artist));
        fieldCheckBoxes.put(TagField.TITLE, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_title));
        fieldCheckBoxes.put(TagField.ALBUM, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_album));
        fieldCheckBoxes.put(TagField.ALBUM_ARTIST, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_albumartist));
        fieldCheckBoxes.put(TagField.DATE, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_year));
        fieldCheckBoxes.put(TagField.COMMENT, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_comment));
        fieldCheckBoxes.put(TagField.DISC, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_discs));
        fieldCheckBoxes.put(TagField.TRACK, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_tracks));
        fieldCheckBoxes.put(TagField.PUBLISHER, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_publisher));
        fieldCheckBoxes.put(TagField.COMPOSER, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_composer));
        fieldCheckBoxes.put(TagField.GENRE, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_genre));
        for (TagField tagField : (Set<TagField>) fieldCheckBoxes.keySet()) {
            ((MyCheckBox)fieldCheckBoxes.get(tagField)).setOnStateChangeListener(new FieldCheckListener(this, tagField));
        }
        artworkCheckBox = (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_artwork);
        artworkCheckBox.setOnStateChangeListener(new ArtworkCheckListener(this));
        fieldEditTexts.put(TagField.GENRE, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_genre));
        fieldEditTexts.put(TagField.ARTIST, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_artist));
        fieldEditTexts.put(TagField.TITLE, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_title));
        fieldEditTexts.put(TagField.ALBUM, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_album));
        fieldEditTexts.put(TagField.ALBUM_ARTIST, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_albumartist));
        fieldEditTexts.put(TagField.DATE, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_year));
        fieldEditTexts.put(TagField.COMMENT, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_comment));
        fieldEditTexts.put(TagField.DISC, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_disc));
        fieldEditTexts.put(TagField.DISC_COUNT, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_discs));
        fieldEditTexts.put(TagField.TRACK, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_track));
        fieldEditTexts.put(TagField.TRACK_COUNT, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_tracks));
        fieldEditTexts.put(TagField.PUBLISHER, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_publisher));
        fieldEditTexts.put(TagField.COMPOSER, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_composer));
        artworkView = (ImageView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_iv_artwork);
        rootLayout.setBackgroundResource(ru.syleno.audio.audioeditor.R.drawable.bg_greygradient);
        artworkView.setImageResource(ru.syleno.audio.audioeditor.R.drawable.artwork_empty);
        artworkView.setOnClickListener(new ArtworkClickListener(this));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_items_c)).setText(textProvider.getLabelText(this, LABEL_KEY_ITEMS));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_audiotags_c)).setText(textProvider.getLabelText(this, LABEL_KEY_AUDIO_TAGS));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_tags_c)).setText(textProvider.getLabelText(this, LABEL_KEY_TAGS));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_tracks_of)).setText(" " + textProvider.getLabelText(this, LABEL_KEY_OF) + " ");
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_discs_of)).setText(" " + textProvider.getLabelText(this, LABEL_KEY_OF) + " ");
        enabledCheckBox.setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_ENABLED));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.ARTIST)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_ARTIST));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.TITLE)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_TITLE));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.ALBUM)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_ALBUM));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.ALBUM_ARTIST)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_ALBUM_ARTIST));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.COMMENT)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_COMMENT));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.GENRE)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_GENRE));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.DATE)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_DATE));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.TRACK)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_TRACK));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.DISC)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_DISC));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.COMPOSER)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_COMPOSER));
        ((MyCheckBox)fieldCheckBoxes.get(TagField.PUBLISHER)).setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_PUBLISHER));
        artworkCheckBox.setLabel(textProvider.getCheckBoxText(this, CHECKBOX_KEY_ARTWORK));
    }

    private void createEmptyPanel() {
        emptyLayout = new LinearLayout(MainController.getContext());
        emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        emptyLayout.setBackgroundResource(ru.syleno.audio.audioeditor.R.drawable.bg_greygradient);
    }

    public final void addFile(Uri uri) {
        saveItem.setEnabled(true);
        addTrack(new TrackItem(uri));
    }

    final void setTrackStatus(int index, int status) {
        int statusIcon;
        switch (TrackStatusMap.CASES[status - 1]) {
            case 1:
                statusIcon = ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_apply;
                break;
            case 2:
                statusIcon = ru.syleno.audio.audioeditor.R.drawable.tageditor_icon_fail;
                break;
            default:
                statusIcon = 0;
                break;
        }
        // The status icon is the fourth cell of the row
        if (index >= 0 && index < fileList.getRowCount()) {
            ((ImageView)fileList.getRow(index).getVirtualChildAt(3)).setImageResource(statusIcon);
        }
    }

    @Override
    public final ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public final View getContentView() {
        return rootLayout;
    }

    public final void setListener(ScreenCallback listener) {
        this.listener = listener;
    }

    @Override
    public final Map getStrings() {
        if (labelsByCategory == null) {
            Map map = new HashMap<>();
            map.put(TOOLBAR_KEY_OPEN, StringDecoder.ds(new byte[]{}));
            map.put(TOOLBAR_KEY_EXTRA, StringDecoder.ds(new byte[]{}));
            map.put(TOOLBAR_KEY_SAVE, StringDecoder.ds(new byte[]{}));
            map.put(TOOLBAR_KEY_REMOVE, StringDecoder.ds(new byte[]{}));
            map.put(TOOLBAR_KEY_REMOVE_ALL, StringDecoder.ds(new byte[]{}));
            Map map1 = new HashMap<>();
            map1.put(LABEL_KEY_ITEMS, StringDecoder.ds(new byte[]{}));
            map1.put(LABEL_KEY_AUDIO_TAGS, StringDecoder.ds(new byte[]{}));
            map1.put(LABEL_KEY_TAGS, StringDecoder.ds(new byte[]{}));
            map1.put(LABEL_KEY_OF, StringDecoder.ds(new byte[]{}));
            map1.put(LABEL_KEY_EXTRA, StringDecoder.ds(new byte[]{}));
            Map map2 = new HashMap<>();
            map2.put(CHECKBOX_KEY_ENABLED, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_ARTIST, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_TITLE, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_ALBUM, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_DATE, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_GENRE, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_ALBUM_ARTIST, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_TRACK, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_DISC, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_COMMENT, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_COMPOSER, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_PUBLISHER, StringDecoder.ds(new byte[]{}));
            map2.put(CHECKBOX_KEY_ARTWORK, StringDecoder.ds(new byte[]{}));
            Map map3 = new HashMap<>();
            map3.put(LIST_KEY_EXTRA, StringDecoder.ds(new byte[]{}));
            map3.put(LIST_KEY_NUMBER_COLUMN, StringDecoder.ds(new byte[]{}));
            map3.put(LIST_KEY_NAME_COLUMN, StringDecoder.ds(new byte[]{}));
            map3.put(LIST_KEY_SHARED_FIRST, StringDecoder.ds(new byte[]{}));
            map3.put(LIST_KEY_SHARED_SECOND, StringDecoder.ds(new byte[]{}));
            map3.put(LIST_KEY_SHARED_THIRD, StringDecoder.ds(new byte[]{}));
            (labelsByCategory = new HashMap<>()).put(LanguageManager.TOOLBAR, map);
            labelsByCategory.put(LanguageManager.LABELS, map1);
            labelsByCategory.put(LanguageManager.CHECKBOXES, map2);
            labelsByCategory.put(LanguageManager.LISTS, map3);
        }
        return labelsByCategory;
    }

    @Override
    public final String getIdentifier() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public final void reload(MainController controller) {
        initialize();
    }

    @Override
    public final int getState() {
        return visibilityState;
    }

    @Override
    public final void stop() {
        visibilityState = ProcessState.STOPPED;
    }

    @Override
    public final View getBackgroundView() {
        return emptyLayout;
    }

    final void resetSelectedStatuses() {
        Integer[] checkedRows = fileList.getCheckedRows();
        if (checkedRows.length > 0) {
            for (Integer row : checkedRows) {
                setTrackStatus(row.intValue(), TrackStatus.PENDING);
            }
            return;
        }
        setTrackStatus(fileList.getSelectedIndex(), TrackStatus.PENDING);
    }

    final List getSelectedTracks() {
        List list = new ArrayList<>();
        Integer[] checkedRows = fileList.getCheckedRows();
        if (checkedRows.length > 0) {
            for (Integer row : checkedRows) {
                list.add(tracks.get(row.intValue()));
            }
        } else {
            int selectedIndex = fileList.getSelectedIndex();
            if (selectedIndex >= 0) {
                list.add(tracks.get(selectedIndex));
            }
        }
        return list;
    }

    // Collects the checked fields into a tag set; null when tag writing is disabled
    final TagInfo buildTagInfo() {
        if (enabledCheckBox.isCheckedState()) {
            TagInfo tagInfo = new TagInfo();
            for (TagField tagField : (Set<TagField>) fieldCheckBoxes.keySet()) {
                if (((MyCheckBox)fieldCheckBoxes.get(tagField)).isCheckedState()) {
                    tagInfo.set(tagField, ((MyEditText)fieldEditTexts.get(tagField)).getText().toString());
                    if (tagField == TagField.TRACK) {
                        tagInfo.set(TagField.TRACK_COUNT, ((MyEditText)fieldEditTexts.get(TagField.TRACK_COUNT)).getText().toString());
                    }
                    if (tagField == TagField.DISC) {
                        tagInfo.set(TagField.DISC_COUNT, ((MyEditText)fieldEditTexts.get(TagField.DISC_COUNT)).getText().toString());
                    }
                }
            }
            if (artworkCheckBox.isCheckedState()) {
                ArtworkData currentArtwork = artwork;
                if (currentArtwork != null) {
                    tagInfo.setArtwork(currentArtwork);
                } else {
                    String path = artworkPath;
                    if (path != null) {
                        File file = new File(path);
                        if (file.exists() && file.canRead()) {
                            tagInfo.setArtworkPath(artworkPath);
                        }
                    }
                }
            }
            return tagInfo;
        }
        return null;
    }

    final void removeTrack(int index) {
        tracks.remove(index);
        fileList.removeRow(index);
    }

    final void removeAllTracks() {
        tracks.clear();
        fileList.clear();
    }

    @Override
    public final int getProgress() {
        return 0;
    }

    @Override
    public final Exception getError() {
        return null;
    }
}
