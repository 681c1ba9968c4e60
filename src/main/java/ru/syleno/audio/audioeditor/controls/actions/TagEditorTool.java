package ru.syleno.audio.audioeditor.controls.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.MyEditText;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.opus.ArtworkData;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class TagEditorTool implements ScreenCallback, Configurable {

    
    private LinearLayout rootLayout;
    private LinearLayout contentView;
    private LinearLayout trackListLayout;
    private MyCheckBox enabledCheckBox;
    Map checkBoxes;
    MyCheckBox artworkCheckBox;
    Map editTexts;
    private ToolbarView toolbar;
    private ArtworkData artworkData;
    String artworkPath;
    ImageView artworkView;
    
    ResultCallback2 listener;
    private LanguageManager resources;
    MainController host;

    private TagInfo tagData;


    public TagEditorTool(MainController controller, TagInfo originalTag) {
        checkBoxes = new HashMap();
        editTexts = new HashMap();

        host = controller;
        if(originalTag!=null)
            tagData = originalTag.copy(false);
        resources = host.getLanguageManager();

        this.buildViews();

        this.contentView = new LinearLayout(MainController.getContext());
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundResource(R.drawable.bg_greygradient);

        this.toolbar = new ToolbarView(host);
        this.toolbar.addIconButton(R.drawable.toolbar_icon_exit,     new ExitClickListener(this));
        this.toolbar.addSpacer();
        this.toolbar.addPlainButton(R.drawable.toolbar_icon_undo, new UndoClickListener(this),
                resources.getCaption(this, undoLabel));
        this.toolbar.addPlainButton(R.drawable.toolbar_icon_apply,      new ApplyClickListener(this),
                "");
                
        this.refreshFields();
    }

    public final void setTagData(TagInfo tags) {
        tagData = tags;
        refreshFields();
    }
    final void refreshFields() {
    
        if(tagData!=null) {
            enabledCheckBox.setCheckedState(true);
            enabledCheckBox.refreshView();
            Iterator fields = editTexts.keySet().iterator();
            while(fields.hasNext()) {
                TagField curField = (TagField)fields.next();
                if(tagData.getField(curField)!=null) {
                    String curValue = tagData.getField(curField);
                    ((MyEditText)editTexts.get(curField)).setText(curValue);
                    if(curField != TagField.TRACK_COUNT && curField != TagField.DISC_COUNT) {
                        ((MyCheckBox)checkBoxes.get(curField)).setCheckedState(true);
                        ((MyCheckBox)checkBoxes.get(curField)).refreshView();
                    }
                } else {
                    if(curField != TagField.TRACK_COUNT && curField != TagField.DISC_COUNT) {
                        ((MyCheckBox)checkBoxes.get(curField)).setCheckedState(false);
                        ((MyCheckBox)checkBoxes.get(curField)).refreshView();
                    }
                }
            }

            if(tagData.artwork!=null) {
                artworkCheckBox.setCheckedState(true);
                artworkCheckBox.refreshView();
                artworkData = tagData.artwork;
                Bitmap artworkImage = BitmapFactory.decodeByteArray(
                        artworkData.data, 0, artworkData.data.length);
                artworkView.setImageBitmap(artworkImage);
            } else if(tagData.artworkPath!=null) {
                File artworkFile = new File(tagData.artworkPath);
                if(artworkFile.exists() && artworkFile.canRead()) {
                    artworkPath = artworkFile.getPath();
                    artworkCheckBox.setCheckedState(true);
                    artworkCheckBox.refreshView();
                    Bitmap artworkImage = BitmapFactory.decodeFile(artworkFile.getPath());
                    artworkView.setImageBitmap(artworkImage);
                }
            }
            enabledCheckBox.setCheckedState((tagData != null) && (tagData.getFieldCount()>0));
            enabledCheckBox.refreshView();
        } else {
            enabledCheckBox.setCheckedState(false);
            enabledCheckBox.refreshView();
        }
    }
    public final void setListener(ResultCallback2 listener) {
        this.listener = listener;
    }

    public final TagInfo collectTags() {

        if(enabledCheckBox.isCheckedState()) {
            
            TagInfo tags = new TagInfo();

            Iterator fields = checkBoxes.keySet().iterator();
            while(fields.hasNext()) {
                TagField curField = (TagField)fields.next();
                if(((MyCheckBox)checkBoxes.get(curField)).isCheckedState()) {
                    String value = ((MyEditText)editTexts.get(curField)).getText().toString();
                    if(!value.equals(""))
                        tags.setField(curField, value);
                }
                if(curField == TagField.TRACK) {
                    String trackCount = ((MyEditText)editTexts.get(TagField.TRACK_COUNT)).getText().toString();
                    if(!trackCount.equals(""))
                        tags.setField(TagField.TRACK_COUNT, trackCount);
                }
                if(curField == TagField.DISC) {
                    String discCount = ((MyEditText)editTexts.get(TagField.DISC_COUNT)).getText().toString();
                    if(!discCount.equals(""))
                        tags.setField(TagField.DISC_COUNT, discCount);
                }
            }
            if(artworkCheckBox.isCheckedState()) {
                if(artworkPath != null) {
                    File artworkFile = new File(artworkPath);
                    if(artworkFile.exists() && artworkFile.canRead())
                        tags.setArtworkPath(artworkPath);
                } else if(artworkData != null)
                    tags.setArtwork(artworkData);
            }
            return tags;
        } else
            return null;
    }

    private void buildViews() {

        rootLayout = (LinearLayout)MainController.inflate(R.layout.tool_tageditor);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        trackListLayout = (LinearLayout)rootLayout.findViewById(R.id.tool_tageditor_lt_list);
        enabledCheckBox = (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_enabled);
        enabledCheckBox.setOnCheckedListener(new TrackFieldsListener(this));
        trackListLayout.setVisibility(View.GONE);

        checkBoxes.put(TagField.ARTIST, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_artist));
        checkBoxes.put(TagField.TITLE, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_title));
        checkBoxes.put(TagField.ALBUM, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_album));
        checkBoxes.put(TagField.ALBUM_ARTIST, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_albumartist));
        checkBoxes.put(TagField.DATE, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_year));
        checkBoxes.put(TagField.COMMENT, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_comment));
        checkBoxes.put(TagField.DISC, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_discs));
        checkBoxes.put(TagField.TRACK, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_tracks));
        checkBoxes.put(TagField.PUBLISHER, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_publisher));
        checkBoxes.put(TagField.COMPOSER, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_composer));
        checkBoxes.put(TagField.GENRE, (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_genre));
        Iterator cbs = checkBoxes.keySet().iterator();
        while(cbs.hasNext()) {
            TagField curField = (TagField)cbs.next();
            ((MyCheckBox)checkBoxes.get(curField)).setOnCheckedListener(new FieldEnableListener(this, curField));
        }

        artworkCheckBox = (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_artwork);
        artworkCheckBox.setOnCheckedListener(new CoverAlphaListener(this));

        editTexts.put(TagField.GENRE, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_genre));
        editTexts.put(TagField.ARTIST, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_artist));
        editTexts.put(TagField.TITLE, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_title));
        editTexts.put(TagField.ALBUM, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_album));
        editTexts.put(TagField.ALBUM_ARTIST, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_albumartist));
        editTexts.put(TagField.DATE, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_year));
        editTexts.put(TagField.COMMENT, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_comment));
        editTexts.put(TagField.DISC, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_disc));
        editTexts.put(TagField.DISC_COUNT, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_discs));
        editTexts.put(TagField.TRACK, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_track));
        editTexts.put(TagField.TRACK_COUNT, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_tracks));
        editTexts.put(TagField.PUBLISHER, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_publisher));
        editTexts.put(TagField.COMPOSER, (MyEditText)rootLayout.findViewById(R.id.tool_tageditor_et_composer));

        artworkView = (ImageView)rootLayout.findViewById(R.id.tool_tageditor_iv_artwork);
        rootLayout.setBackgroundResource(R.drawable.bg_greygradient);
        artworkView.setImageResource(R.drawable.artwork_empty);
        artworkView.setOnClickListener(new CoverPickClickListener(this));

        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_items_c)).setText(resources.getItem(this, itemsCountLabel));
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_audiotags_c)).setText(resources.getItem(this, audioTagsCountLabel));
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_tags_c)).setText(resources.getItem(this, tagsCountLabel));
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_tracks_of)).setText(" " + resources.getItem(this, ofLabel) + " ");
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_discs_of)).setText(" " + resources.getItem(this, ofLabel) + " ");


        enabledCheckBox.setLabel(resources.getDescription(this, enabledLabel));
        ((MyCheckBox)checkBoxes.get(TagField.ARTIST)).setLabel(
                resources.getDescription(this, artistLabel));
        ((MyCheckBox)checkBoxes.get(TagField.TITLE)).setLabel(
                resources.getDescription(this, titleLabel));
        ((MyCheckBox)checkBoxes.get(TagField.ALBUM)).setLabel(
                resources.getDescription(this, albumLabel));
        ((MyCheckBox)checkBoxes.get(TagField.ALBUM_ARTIST)).setLabel(
                resources.getDescription(this, albumArtistLabel));
        ((MyCheckBox)checkBoxes.get(TagField.COMMENT)).setLabel(
                resources.getDescription(this, commentLabel));
        ((MyCheckBox)checkBoxes.get(TagField.GENRE)).setLabel(
                resources.getDescription(this, genreLabel));

        ((MyCheckBox)checkBoxes.get(TagField.DATE)).setLabel(
                resources.getDescription(this, dateLabel));
        ((MyCheckBox)checkBoxes.get(TagField.TRACK)).setLabel(
                resources.getDescription(this, trackLabel));
        ((MyCheckBox)checkBoxes.get(TagField.DISC)).setLabel(
                resources.getDescription(this, discLabel));
        ((MyCheckBox)checkBoxes.get(TagField.COMPOSER)).setLabel(
                resources.getDescription(this, composerLabel));
        ((MyCheckBox)checkBoxes.get(TagField.PUBLISHER)).setLabel(
                resources.getDescription(this, publisherLabel));

        artworkCheckBox.setLabel(
                resources.getDescription(this, artworkLabel));

        refreshFields();
    }

    // ScreenCallback methods:


    @Override
    public final ToolbarView getToolbar() {
        return this.toolbar;
    }
    @Override
    public final View getContentView()
    {
        return this.rootLayout;
    }
    @Override
    public final View getFooterView()
    {
        return this.contentView;
    }

    // Configurable methods:
    static private Map fieldKeysByFormat = null;
    private static final String lastItemKey = StringDecoder.ds(new byte[]{});
    private static final String firstMenuKey = StringDecoder.ds(new byte[]{});
    private static final String undoLabel = StringDecoder.ds(new byte[]{});
    private static final String thirdMenuKey = StringDecoder.ds(new byte[]{});
    private static final String fourthMenuKey = StringDecoder.ds(new byte[]{});
    private static final String fifthMenuKey = StringDecoder.ds(new byte[]{});
    private static final String itemsCountLabel = StringDecoder.ds(new byte[]{});
    private static final String audioTagsCountLabel = StringDecoder.ds(new byte[]{});
    private static final String tagsCountLabel = StringDecoder.ds(new byte[]{});
    private static final String ofLabel = StringDecoder.ds(new byte[]{});
    private static final String messageKey = StringDecoder.ds(new byte[]{});
    private static final String enabledLabel = StringDecoder.ds(new byte[]{});
    private static final String artistLabel = StringDecoder.ds(new byte[]{});
    private static final String titleLabel = StringDecoder.ds(new byte[]{});
    private static final String albumLabel = StringDecoder.ds(new byte[]{});
    private static final String dateLabel = StringDecoder.ds(new byte[]{});
    private static final String genreLabel = StringDecoder.ds(new byte[]{});
    private static final String albumArtistLabel = StringDecoder.ds(new byte[]{});
    private static final String trackLabel = StringDecoder.ds(new byte[]{});
    private static final String discLabel = StringDecoder.ds(new byte[]{});
    private static final String commentLabel = StringDecoder.ds(new byte[]{});
    private static final String composerLabel = StringDecoder.ds(new byte[]{});
    private static final String publisherLabel = StringDecoder.ds(new byte[]{});
    private static final String artworkLabel = StringDecoder.ds(new byte[]{});
    @Override
    public final Map getFieldsByFormat() {

        if(fieldKeysByFormat == null) {

            Map menuFields = new HashMap();
            menuFields.put(firstMenuKey, StringDecoder.ds(new byte[]{}));
            menuFields.put(undoLabel, StringDecoder.ds(new byte[]{}));
            menuFields.put(thirdMenuKey, StringDecoder.ds(new byte[]{}));
            menuFields.put(fourthMenuKey, StringDecoder.ds(new byte[]{}));
            menuFields.put(fifthMenuKey, StringDecoder.ds(new byte[]{}));
            
            Map itemFields = new HashMap();
            itemFields.put(itemsCountLabel, StringDecoder.ds(new byte[]{}));
            itemFields.put(audioTagsCountLabel, StringDecoder.ds(new byte[]{}));
            itemFields.put(tagsCountLabel, StringDecoder.ds(new byte[]{}));
            itemFields.put(ofLabel, StringDecoder.ds(new byte[]{}));
            itemFields.put(lastItemKey, StringDecoder.ds(new byte[]{}));

            Map captionFields = new HashMap();
            captionFields.put(enabledLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(artistLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(titleLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(albumLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(dateLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(genreLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(albumArtistLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(trackLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(discLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(commentLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(composerLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(publisherLabel, StringDecoder.ds(new byte[]{}));
            captionFields.put(artworkLabel, StringDecoder.ds(new byte[]{}));

             Map messageFields = new HashMap();
             messageFields.put(messageKey, StringDecoder.ds(new byte[]{}));

            fieldKeysByFormat = new HashMap();
            fieldKeysByFormat.put(LanguageManager.SECTION_MENU, menuFields);
            fieldKeysByFormat.put(LanguageManager.SECTION_ITEM, itemFields);
            fieldKeysByFormat.put(LanguageManager.SECTION_CAPTION, captionFields);
            fieldKeysByFormat.put(LanguageManager.SECTION_MESSAGE_TEXT, messageFields);

        }
        return fieldKeysByFormat;
    }
    @Override
    public final String getName() {
        return StringDecoder.ds(new byte[]{});
    }

}
