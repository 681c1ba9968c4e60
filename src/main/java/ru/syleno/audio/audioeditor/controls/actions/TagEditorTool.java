/*
 * Builds a tag-editing page where the user chooses which metadata fields and which cover art to
 * write, in one of two setups picked by the constructor. The single-tag setup takes one TagInfo:
 * refreshFields copies its values into the edit boxes and checkboxes, and collectTags turns the
 * form back into a new TagInfo. The file-list setup keeps a list of audio files. addFile and
 * addTrack append accepted files as rows, updateTagFields loads the selected file's tags into the
 * same form, and buildTagInfo, getSelectedTracks and setTrackStatus connect the form to the chosen
 * rows. Both setups share the checkBoxes and editTexts maps keyed by TagField, the
 * artworkData/artworkPath pair and the toolbar, and getTranslationMap gives LanguageManager the
 * text keys of both.
 */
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import ru.syleno.audio.audioeditor.R;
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

/**
 * Serves as a tool page, a footer panel, a task that reports state, and a Configurable whose texts
 * LanguageManager resolves. getContentView returns the tag form and getFooterView returns a plain
 * background panel.
 */
public final class TagEditorTool implements ToolPage, FooterPanel, Task, Configurable {

    
    /**
     * Inflated tag form that getContentView returns. buildViews or createTagPanel replaces it each
     * time either runs.
     */
    private LinearLayout rootLayout;
    /**
     * Footer panel with only a background; nothing is added to it in this class.
     */
    private LinearLayout contentView;
    /**
     * List container of the single-tag setup. buildViews hides it because that setup has no file
     * list.
     */
    private LinearLayout trackListLayout;
    /**
     * Master switch: while it is unchecked, collectTags and buildTagInfo return null instead of a
     * tag set.
     */
    private MyCheckBox enabledCheckBox;
    /**
     * One checkbox for each writable field, 11 entries. TRACK_COUNT and DISC_COUNT have no
     * checkbox of their own, so any lookup here must skip them.
     */
    Map<TagField, MyCheckBox> checkBoxes = new HashMap<>();
    MyCheckBox artworkCheckBox;
    /**
     * Text boxes for the 11 checkbox fields plus TRACK_COUNT and DISC_COUNT, 13 entries in all.
     * Loops over these keys must not expect a checkbox for the two count fields.
     */
    Map<TagField, MyEditText> editTexts = new HashMap<>();
    private ToolbarView toolbar;
    /**
     * Embedded cover bytes in use, if any. When the refresh methods set it they clear artworkPath,
     * so at most one of the pair comes from a loaded tag.
     */
    ArtworkData artworkData;
    /**
     * Cover image file path in use, if any. It is cleared when embedded bytes are loaded, and
     * checked again for existence and readability when tags are collected.
     */
    String artworkPath;
    ImageView artworkView;
    
    TagResultCallback listener;
    /**
     * Language manager taken from the host. It must be set before any view is built, because every
     * label is read through it.
     */
    private LanguageManager resources;
    MainController host;

    /**
     * Tags shown in the single-tag setup. The constructor stores copy(false) of its argument,
     * while setTagData stores the given object itself.
     */
    private TagInfo tagData;


    /**
     * Sets tagData and resources before buildViews, because buildViews reads resources for every
     * label and ends with refreshFields, which reads tagData. A null originalTag leaves tagData
     * null, so the master checkbox starts unchecked.
     */
    public TagEditorTool(MainController controller, TagInfo originalTag) {
        host = controller;
        if(originalTag!=null)
            tagData = originalTag.copy(false);
        resources = host.getResourceLoader();

        this.buildViews();

        this.contentView = new LinearLayout(MainController.getContext());
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundResource(R.drawable.bg_greygradient);

        // Toolbar order is exit, spacer, undo, apply. The apply button gets an empty caption
        // string, and undo's caption comes from getCaption under undoLabel.
        this.toolbar = new ToolbarView(host);
        this.toolbar.addIconButton(R.drawable.toolbar_icon_exit,     new ExitClickListener(this));
        this.toolbar.addSpacer();
        this.toolbar.addPlainButton(R.drawable.toolbar_icon_undo, new UndoClickListener(this),
                resources.getCaption(this, undoLabel));
        this.toolbar.addPlainButton(R.drawable.toolbar_icon_apply,      new ApplyClickListener(this),
                "");
                
        // The toolbar exists only from this point on; this refresh touches only the tag widgets
        // that buildViews already filled.
        this.refreshFields();
    }

    /**
     * Replaces the shown tags without copying them and redraws the form. With null, only the
     * master checkbox is unchecked and the field texts keep their previous values.
     */
    public final void setTagData(TagInfo tags) {
        tagData = tags;
        refreshFields();
    }
    /**
     * Copies tagData into the form. A field with a value gets its text set and its checkbox
     * checked. A field without a value only has its checkbox unchecked, and its old text stays in
     * place. Embedded artwork is used before an artwork path. If the tag has neither, the artwork
     * widgets are left as they were.
     */
    final void refreshFields() {
    
        if(tagData!=null) {
            // The master box is checked first and then set to its final state at the end of the
            // method, after the field count is known.
            enabledCheckBox.setCheckedState(true);
            enabledCheckBox.refreshView();
            Iterator fields = editTexts.keySet().iterator();
            while(fields.hasNext()) {
                TagField curField = (TagField)fields.next();
                if(tagData.getField(curField)!=null) {
                    String curValue = tagData.getField(curField);
                    ((MyEditText)editTexts.get(curField)).setText(curValue);
                    // The count fields have no checkbox, so checkBoxes.get would return null for
                    // them. For example, a TRACK_COUNT of "12" only fills the count box, and the
                    // "of" total follows the TRACK checkbox.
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

            // Embedded bytes take priority. artworkPath is cleared so that collectTags, which
            // tests the path first, does not send a stale file instead of these bytes.
            if(tagData.artwork!=null) {
                artworkCheckBox.setCheckedState(true);
                artworkCheckBox.refreshView();
                artworkData = tagData.artwork;
                artworkPath = null;
                Bitmap artworkImage = BitmapFactory.decodeByteArray(
                        artworkData.data, 0, artworkData.data.length);
                artworkView.setImageBitmap(artworkImage);
            } else if(tagData.artworkPath!=null) {
                File artworkFile = new File(tagData.artworkPath);
                if(artworkFile.exists() && artworkFile.canRead()) {
                    artworkPath = artworkFile.getPath();
                    artworkData = null;
                    artworkCheckBox.setCheckedState(true);
                    artworkCheckBox.refreshView();
                    Bitmap artworkImage = BitmapFactory.decodeFile(artworkFile.getPath());
                    artworkView.setImageBitmap(artworkImage);
                }
            }
            // Final master state: checked only when tagData reports at least one field through
            // getFieldCount(). With a count of 0 the master box ends unchecked even though the
            // field loop ran.
            enabledCheckBox.setCheckedState((tagData != null) && (tagData.getFieldCount()>0));
            enabledCheckBox.refreshView();
        } else {
            enabledCheckBox.setCheckedState(false);
            enabledCheckBox.refreshView();
        }
    }
    public final void setListener(TagResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds a new TagInfo from the form, or returns null when the master box is unchecked. A
     * checked field is added only if its text is not empty; for example, ARTIST checked with a
     * blank box adds no ARTIST entry. The result does not reuse tagData.
     */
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
                // The count test sits outside the checkbox test, so TRACK_COUNT is added whenever
                // its own text is non-empty, whatever the TRACK checkbox state.
                if(curField == TagField.TRACK) {
                    String trackCount = ((MyEditText)editTexts.get(TagField.TRACK_COUNT)).getText().toString();
                    if(!trackCount.equals(""))
                        tags.setField(TagField.TRACK_COUNT, trackCount);
                }
                // DISC_COUNT follows the same rule as TRACK_COUNT, depending only on its own text
                // being non-empty.
                if(curField == TagField.DISC) {
                    String discCount = ((MyEditText)editTexts.get(TagField.DISC_COUNT)).getText().toString();
                    if(!discCount.equals(""))
                        tags.setField(TagField.DISC_COUNT, discCount);
                }
            }
            // When artwork is checked, a path takes priority over bytes and is checked again for
            // existence and readability. A path that has become unreadable adds no artwork,
            // because the bytes are only looked at when the path is null.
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

    /**
     * Builds the single-tag form. It inflates the layout, finds each widget by id, fills
     * checkBoxes and editTexts, attaches the listeners and labels, and ends with refreshFields.
     * The maps must be filled before that refresh, because it looks widgets up through them.
     */
    private void buildViews() {

        rootLayout = (LinearLayout)MainController.inflateLayout(R.layout.tool_tageditor);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        trackListLayout = (LinearLayout)rootLayout.findViewById(R.id.tool_tageditor_lt_list);
        enabledCheckBox = (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_enabled);
        // Toggling the master box is handled by TrackFieldsListener, which is bound to this tool.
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
        // Each field checkbox gets its own FieldEnableListener bound to its TagField, so a toggle
        // is reported together with the field it belongs to.
        Iterator cbs = checkBoxes.keySet().iterator();
        while(cbs.hasNext()) {
            TagField curField = (TagField)cbs.next();
            ((MyCheckBox)checkBoxes.get(curField)).setOnCheckedListener(new FieldEnableListener(this, curField));
        }

        artworkCheckBox = (MyCheckBox)rootLayout.findViewById(R.id.tool_tageditor_cb_artwork);
        // The artwork checkbox has a separate listener, CoverAlphaListener, that is not keyed by
        // field.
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
        // Shows the empty-artwork placeholder until refreshFields loads real artwork.
        artworkView.setImageResource(R.drawable.artwork_empty);
        // Tapping the cover image is handled by CoverPickClickListener, which is bound to this
        // tool.
        artworkView.setOnClickListener(new CoverPickClickListener(this));

        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_items_c)).setText(resources.getItem(this, itemsCountLabel));
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_audiotags_c)).setText(resources.getItem(this, audioTagsCountLabel));
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_tags_c)).setText(resources.getItem(this, tagsCountLabel));
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_tracks_of)).setText(" " + resources.getItem(this, ofLabel) + " ");
        ((TextView)rootLayout.findViewById(R.id.tool_tageditor_tv_discs_of)).setText(" " + resources.getItem(this, ofLabel) + " ");


        // Checkbox labels come from getDescription, while the counter texts above come from
        // getItem, so each key has to be in the matching section of the translation map.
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

        // tagData was set by the constructor before this call, so the form opens already filled.
        refreshFields();
    }

    // FooterPanel methods:


    @Override
    public final ToolbarView getToolbar() {
        // Returns the toolbar built by whichever constructor ran; attach does not rebuild it.
        return this.toolbar;
    }
    @Override
    public final View getContentView()
    {
        // Returns the form currently held in rootLayout, which changes if attach rebuilds the
        // views.
        return this.rootLayout;
    }
    @Override
    public final View getFooterView()
    {
        // Returns the background-only panel that the constructor or createEmptyPanel created.
        return this.contentView;
    }

    // Configurable methods:
    static private Map fieldKeysByFormat = null;
    /**
     * Lookup keys of the single-tag setup. The same constants name the labels in buildViews and
     * key the default texts in getTranslationMap, so a key used in one place must appear in the
     * other.
     */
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
    /**
     * Builds the translation map once and caches it in a static field that all instances share. It
     * fills four sections (menu, item, caption, message) with this setup's defaults, then merges
     * in the sections from getStrings.
     */
    @Override
    public final Map getTranslationMap() {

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
            // For a section present in both maps, putAll lets a getStrings entry replace a default
            // with the same key. A section not yet present is added as it is.
            Iterator sections = getStrings().keySet().iterator();
            while(sections.hasNext()) {
                Object section = sections.next();
                if(fieldKeysByFormat.containsKey(section))
                    ((Map)fieldKeysByFormat.get(section)).putAll((Map)getStrings().get(section));
                else
                    fieldKeysByFormat.put(section, getStrings().get(section));
            }

        }
        return fieldKeysByFormat;
    }
    @Override
    public final String getScreenTag() {
        // Builds the screen identifier through StringDecoder again on each call instead of caching
        // it.
        return StringDecoder.ds(new byte[]{});
    }

    // Many-file tag editor (tracks list, save to files):


    static final String LIST_KEY_SHARED_FIRST, LIST_KEY_SHARED_SECOND, LIST_KEY_SHARED_THIRD;

    /**
     * Lookup keys of the file-list setup, assigned once in the static block. getStrings uses them
     * as keys for default texts, and createTagPanel, setupFileList and the second constructor use
     * them to look texts up.
     */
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

    /**
     * Codecs that addTrack accepts. It is filled once by initSupportedFormats, and files with any
     * other codec are dropped silently.
     */
    private Set supportedFormats;

    String[] mimeTypes = {"audio/mpeg", "audio/aac", "audio/mp4", "audio/opus", "audio/flac", "audio/ogg", "audio/vorbis"};

    /**
     * Footer panel passed in through setListener(FooterPanel).
     */
    FooterPanel screenListener;

    /**
     * Visible file list. Row i shows tracks.get(i), so rows and tracks must be added and removed
     * together.
     */
    DetailList fileList;

    /**
     * Track items in the same order as the fileList rows. getSelectedTracks and updateTagFields
     * use row indexes directly as list indexes.
     */
    List tracks = new ArrayList<>();

    /**
     * Save button, kept so that addFile can enable it.
     */
    ToolbarButton saveItem;

    /**
     * Remove button, kept so its state can be changed later.
     */
    ToolbarButton removeItem;

    private int selectedState = 0;

    /**
     * Task state returned by getState. It starts as INITIAL and becomes STOPPED through stop.
     */
    private int visibilityState = ProcessState.INITIAL;

    /**
     * Static cache of the file-list setup's default texts by section, built once by getStrings.
     */
    private static Map labelsBySection;

    /**
     * Container inside the inflated form that holds the file list. setupFileList looks the list up
     * inside it.
     */
    private LinearLayout listLayout;

    /**
     * Sets host before initialize, which needs host.getResourceLoader. The toolbar is built after
     * initialize because its captions are read through resources.
     */
    public TagEditorTool(MainController controller) {
        host = controller;
        initialize();
        toolbar = new ToolbarView(host);
        toolbar.addIconButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_exit, new ExitClickListener(this));
        toolbar.addSpacer();
        toolbar.addPlainButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_fileopen, new OpenListener(this), resources.getCaption(this, TOOLBAR_KEY_OPEN));
        // Keeps the save button so addFile can enable it. The remove button below is kept for the
        // same reason, while the remove-all button is not stored.
        saveItem = toolbar.addButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_filesave, new SaveListener(this), resources.getCaption(this, TOOLBAR_KEY_SAVE), true);
        toolbar.addSpacer();
        removeItem = toolbar.addButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_itemremove, new RemoveListener(this), resources.getCaption(this, TOOLBAR_KEY_REMOVE), true);
        toolbar.addButton(ru.syleno.audio.audioeditor.R.drawable.toolbar_icon_removeall_r, new RemoveAllListener(this), resources.getCaption(this, TOOLBAR_KEY_REMOVE_ALL), false);
    }

    /**
     * Call order matters. resources comes first because the panels read captions. createTagPanel
     * sets listLayout before setupFileList looks for the list in it, and updateTagFields runs last
     * because it reads fileList.
     */
    private void initialize() {
        resources = host.getResourceLoader();
        initSupportedFormats();
        createTagPanel();
        createEmptyPanel();
        setupFileList();
        updateTagFields();
    }

    /**
     * The null guard makes repeated initialize calls keep the same set of seven codecs instead of
     * building a new one.
     */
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

    /**
     * Adds a file only if AudioDecoder can read its info and its codec is supported. Otherwise it
     * returns without any row or message. The track is added to tracks before its row is created,
     * so the new item sits at the old row count.
     */
    void addTrack(TrackItem trackItem) {
        AudioFileInfo audioFileInfo = AudioDecoder.getFileInfo(trackItem.getUri());
        if (audioFileInfo != null) {
            if (!supportedFormats.contains(audioFileInfo.codec)) {
                return;
            }
            tracks.add(trackItem);
            // Row count before the new row, so the shown number starts at 1. For example, with
            // three rows the new file gets index 3 and shows "4".
            int rowIndex = fileList.getRowCount();
            TextView countView = new TextView(MainController.getContext());
            countView.setText(Integer.toString(rowIndex + 1));
            countView.setTextSize(16.0F);
            countView.setTextColor(Color.argb(255, 230, 230, 230));
            TextView nameView = new TextView(MainController.getContext());
            // tracks.get(rowIndex) is the item just added only while tracks and rows have the same
            // length.
            nameView.setText(((TrackItem)tracks.get(rowIndex)).getName());
            nameView.setTextSize(16.0F);
            nameView.setTextColor(Color.argb(255, 230, 230, 230));
            fileList.addRow(new View[]{countView, nameView});
            DetailList list = fileList;
            TableRow row = list.getRow(list.getRowCount() - 1);
            // Status icon cell appended after the number and name cells
            ImageView iconView = new ImageView(MainController.getContext());
            // Converts dp to pixels. For example, at density 2.0 the icon is 22 × 2 = 44 px square
            // with 3 × 2 = 6 px margins on each side.
            float density = MainController.getContext().getResources().getDisplayMetrics().density;
            // Appends the status icon cell to the row created just above, so setTrackStatus can
            // find it by position.
            row.addView(iconView);
            float size;
            iconView.setLayoutParams(new TableRow.LayoutParams(Math.round(size = 22.0F * density), Math.round(size)));
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)iconView.getLayoutParams();
            float margin = density * 3.0F;
            layoutParams.leftMargin = Math.round(margin);
            ((ViewGroup.MarginLayoutParams)iconView.getLayoutParams()).rightMargin = Math.round(margin);
            // Asks for a new layout so the changed margins take effect.
            iconView.requestLayout();
            iconView.setAdjustViewBounds(true);
        }
    }

    /**
     * Loads the tags of the selected file into the form. This needs at least one track and a
     * selected row, and reads the file through TagEditor.readTags. Unlike refreshFields, it resets
     * the artwork widgets when the file has no artwork. It also unchecks the master box whenever
     * any row is checked.
     */
    final void updateTagFields() {
        if (tracks.size() > 0 && fileList.getSelectedIndex() >= 0) {
            TagInfo tagInfo = TagEditor.readTags(((TrackItem)tracks.get(fileList.getSelectedIndex())).getUri());
            if (tagInfo != null) {
                MyCheckBox enabledBox = enabledCheckBox;
                boolean enabled = true;
                enabledBox.setCheckedState(true);
                enabledCheckBox.refresh();
                // Fields with a value get their text and a checked box. Fields without one only
                // have their box unchecked and keep their previous text. The count fields are
                // skipped for checkboxes.
                for (TagField tagField : (Set<TagField>) editTexts.keySet()) {
                    if (tagInfo.get(tagField) != null) {
                        String value = tagInfo.get(tagField);
                        ((MyEditText)editTexts.get(tagField)).setText(value);
                        if (tagField != TagField.TRACK_COUNT && tagField != TagField.DISC_COUNT) {
                            ((MyCheckBox)checkBoxes.get(tagField)).setCheckedState(true);
                            ((MyCheckBox)checkBoxes.get(tagField)).refresh();
                        }
                        // Skips the uncheck branch below for a field that has a value.
                        continue;
                    }
                    if (tagField != TagField.TRACK_COUNT && tagField != TagField.DISC_COUNT) {
                        ((MyCheckBox)checkBoxes.get(tagField)).setCheckedState(false);
                        ((MyCheckBox)checkBoxes.get(tagField)).refresh();
                    }
                }
                // Embedded bytes take priority over a path, and artworkPath is cleared so the two
                // do not mix.
                if (tagInfo.artwork != null) {
                    artworkCheckBox.setCheckedState(true);
                    artworkCheckBox.refresh();
                    artworkData = tagInfo.artwork;
                    artworkPath = null;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(artworkData.data, 0, artworkData.data.length);
                    artworkView.setImageBitmap(bitmap);
                } else if (tagInfo.artworkPath != null) {
                    File file = new File(tagInfo.artworkPath);
                    if (file.exists() && file.canRead()) {
                        artworkPath = file.getPath();
                        artworkData = null;
                        artworkCheckBox.setCheckedState(true);
                        artworkCheckBox.refresh();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        artworkView.setImageBitmap(bitmap);
                    }
                } else {
                    // No artwork in the file: shows the placeholder, unchecks the artwork box and
                    // disables the image view.
                    artworkView.setImageResource(ru.syleno.audio.audioeditor.R.drawable.artwork_empty);
                    artworkCheckBox.setCheckedState(false);
                    artworkView.setEnabled(false);
                }
                // enabled is true here, so the master box ends checked only when the file has at
                // least one field.
                enabledCheckBox.setCheckedState(tagInfo != null && tagInfo.getFieldCount() > 0 ? enabled : false);
                enabledCheckBox.refresh();
            } else {
                enabledCheckBox.setCheckedState(false);
                enabledCheckBox.refresh();
            }
        }
        // Once any row is checked, the master box is unchecked even after tags have been loaded,
        // so a multi-file edit starts with writing turned off.
        if (fileList.getCheckedRows().length > 0) {
            enabledCheckBox.setCheckedState(false);
            enabledCheckBox.refresh();
        }
    }

    /**
     * Wires the DetailList found in listLayout. Before the reassignment, fileList still refers to
     * the previous list, which is null on the first call. A later call after attach moves the old
     * rows, selection and checked rows into the new list.
     */
    private void setupFileList() {
        DetailList oldList = fileList;
        LinearLayout layout = listLayout;
        fileList = (DetailList)layout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_dl_fileslist);
        float density = MainController.getContext().getResources().getDisplayMetrics().density;
        fileList.setCheckable(true);
        fileList.addColumn(resources.getFooter(this, LIST_KEY_NUMBER_COLUMN));
        fileList.addColumn(resources.getFooter(this, LIST_KEY_NAME_COLUMN));
        // The third column has an empty header and is the one stretched and shrunk, so the icon
        // column takes the leftover width.
        fileList.addColumn("");
        fileList.setColumnStretchable(2, true);
        fileList.setColumnShrinkable(2, true);
        // Minimum height is half the screen minus 150 dp, using integer halving. For example, 1920
        // px at density 2.0 gives 960 − 300 = 660 px.
        fileList.setMinimumHeight(Math.round(MainController.getContext().getResources().getDisplayMetrics().heightPixels / 2 - density * 150.0F));
        fileList.setSelectionListener(new TagFileSelectionListener(this));
        fileList.setChangeListener(new DetailChangeListener(this));
        // Move rows and selection over from the list of the previous layout
        if (oldList != null) {
            for (int i = 0; i < oldList.getRowCount(); i++) {
                View[] rowViews = oldList.getRowViews(i);
                // An Android view can have only one parent, so each cell is detached from the old
                // row before it is added to the new list.
                for (View cell : rowViews) {
                    if (cell != null && cell.getParent() != null) {
                        ((ViewGroup)cell.getParent()).removeView(cell);
                    }
                }
                fileList.addRow(rowViews);
            }
            Integer[] selectedRows = oldList.getCheckedRows();
            // Keeps the previous selection, or selects the first row if nothing was selected and
            // rows exist.
            if (oldList.getSelectedIndex() >= 0) {
                fileList.setSelectedIndex(oldList.getSelectedIndex());
            } else if (fileList.getRowCount() > 0) {
                fileList.setSelectedIndex(0);
            }
            // Restores the checked rows only when the old list had some.
            if (selectedRows != null && selectedRows.length > 0) {
                fileList.setCheckedRows(selectedRows);
            }
        }
    }

    /**
     * Builds the file-list form. It inflates the same layout as buildViews, keeps the list
     * container visible and stores it in listLayout, and uses the file-list setup's keys. Unlike
     * buildViews, it does not refresh the fields; initialize calls updateTagFields afterwards. A
     * width and height of -1 mean MATCH_PARENT.
     */
    private void createTagPanel() {
        rootLayout = (LinearLayout)MainController.inflateLayout(ru.syleno.audio.audioeditor.R.layout.tool_tageditor);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        listLayout = (LinearLayout)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_lt_list);
        enabledCheckBox = (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_enabled);
        enabledCheckBox.setOnCheckedListener(new TrackFieldsListener(this));
        checkBoxes.put(TagField.ARTIST, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_artist));
        checkBoxes.put(TagField.TITLE, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_title));
        checkBoxes.put(TagField.ALBUM, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_album));
        checkBoxes.put(TagField.ALBUM_ARTIST, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_albumartist));
        checkBoxes.put(TagField.DATE, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_year));
        checkBoxes.put(TagField.COMMENT, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_comment));
        checkBoxes.put(TagField.DISC, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_discs));
        checkBoxes.put(TagField.TRACK, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_tracks));
        checkBoxes.put(TagField.PUBLISHER, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_publisher));
        checkBoxes.put(TagField.COMPOSER, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_composer));
        checkBoxes.put(TagField.GENRE, (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_genre));
        // Each field checkbox gets a FieldEnableListener bound to its own TagField.
        for (TagField tagField : (Set<TagField>) checkBoxes.keySet()) {
            ((MyCheckBox)checkBoxes.get(tagField)).setOnCheckedListener(new FieldEnableListener(this, tagField));
        }
        artworkCheckBox = (MyCheckBox)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_cb_artwork);
        artworkCheckBox.setOnCheckedListener(new CoverAlphaListener(this));
        editTexts.put(TagField.GENRE, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_genre));
        editTexts.put(TagField.ARTIST, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_artist));
        editTexts.put(TagField.TITLE, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_title));
        editTexts.put(TagField.ALBUM, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_album));
        editTexts.put(TagField.ALBUM_ARTIST, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_albumartist));
        editTexts.put(TagField.DATE, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_year));
        editTexts.put(TagField.COMMENT, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_comment));
        editTexts.put(TagField.DISC, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_disc));
        editTexts.put(TagField.DISC_COUNT, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_discs));
        editTexts.put(TagField.TRACK, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_track));
        editTexts.put(TagField.TRACK_COUNT, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_tracks));
        editTexts.put(TagField.PUBLISHER, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_publisher));
        editTexts.put(TagField.COMPOSER, (MyEditText)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_et_composer));
        artworkView = (ImageView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_iv_artwork);
        rootLayout.setBackgroundResource(ru.syleno.audio.audioeditor.R.drawable.bg_greygradient);
        artworkView.setImageResource(ru.syleno.audio.audioeditor.R.drawable.artwork_empty);
        artworkView.setOnClickListener(new CoverPickClickListener(this));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_items_c)).setText(resources.getItem(this, LABEL_KEY_ITEMS));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_audiotags_c)).setText(resources.getItem(this, LABEL_KEY_AUDIO_TAGS));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_tags_c)).setText(resources.getItem(this, LABEL_KEY_TAGS));
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_tracks_of)).setText(" " + resources.getItem(this, LABEL_KEY_OF) + " ");
        ((TextView)rootLayout.findViewById(ru.syleno.audio.audioeditor.R.id.tool_tageditor_tv_discs_of)).setText(" " + resources.getItem(this, LABEL_KEY_OF) + " ");
        enabledCheckBox.setLabel(resources.getDescription(this, CHECKBOX_KEY_ENABLED));
        ((MyCheckBox)checkBoxes.get(TagField.ARTIST)).setLabel(resources.getDescription(this, CHECKBOX_KEY_ARTIST));
        ((MyCheckBox)checkBoxes.get(TagField.TITLE)).setLabel(resources.getDescription(this, CHECKBOX_KEY_TITLE));
        ((MyCheckBox)checkBoxes.get(TagField.ALBUM)).setLabel(resources.getDescription(this, CHECKBOX_KEY_ALBUM));
        ((MyCheckBox)checkBoxes.get(TagField.ALBUM_ARTIST)).setLabel(resources.getDescription(this, CHECKBOX_KEY_ALBUM_ARTIST));
        ((MyCheckBox)checkBoxes.get(TagField.COMMENT)).setLabel(resources.getDescription(this, CHECKBOX_KEY_COMMENT));
        ((MyCheckBox)checkBoxes.get(TagField.GENRE)).setLabel(resources.getDescription(this, CHECKBOX_KEY_GENRE));
        ((MyCheckBox)checkBoxes.get(TagField.DATE)).setLabel(resources.getDescription(this, CHECKBOX_KEY_DATE));
        ((MyCheckBox)checkBoxes.get(TagField.TRACK)).setLabel(resources.getDescription(this, CHECKBOX_KEY_TRACK));
        ((MyCheckBox)checkBoxes.get(TagField.DISC)).setLabel(resources.getDescription(this, CHECKBOX_KEY_DISC));
        ((MyCheckBox)checkBoxes.get(TagField.COMPOSER)).setLabel(resources.getDescription(this, CHECKBOX_KEY_COMPOSER));
        ((MyCheckBox)checkBoxes.get(TagField.PUBLISHER)).setLabel(resources.getDescription(this, CHECKBOX_KEY_PUBLISHER));
        artworkCheckBox.setLabel(resources.getDescription(this, CHECKBOX_KEY_ARTWORK));
    }

    /**
     * Creates the background-only footer panel that getFooterView returns.
     */
    private void createEmptyPanel() {
        contentView = new LinearLayout(MainController.getContext());
        contentView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        contentView.setBackgroundResource(ru.syleno.audio.audioeditor.R.drawable.bg_greygradient);
    }

    /**
     * Enables save before addTrack decides whether the file is accepted.
     */
    public final void addFile(Uri uri) {
        saveItem.setEnabled(true);
        addTrack(new TrackItem(uri));
    }

    /**
     * Sets the status icon of one row. status must be at least 1, because it indexes
     * TrackStatusMap.CASES at status − 1. Case 1 shows the apply icon, case 2 the fail icon, and
     * any other case uses 0, which clears the image. An index outside the rows is ignored, so −1
     * when nothing is selected does nothing.
     */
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

    /**
     * Stores the footer panel passed in; it does not affect the TagResultCallback listener.
     */
    public final void setListener(FooterPanel listener) {
        this.screenListener = listener;
    }

    // Texts of the many-file editor, merged into getTranslationMap()
    private static Map getStrings() {
        // Builds the file-list setup's default texts once and caches them statically. They go into
        // four sections (menu, item, description, footer text), and getTranslationMap merges them
        // in.
        if (labelsBySection == null) {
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
            (labelsBySection = new HashMap<>()).put(LanguageManager.SECTION_MENU, map);
            labelsBySection.put(LanguageManager.SECTION_ITEM, map1);
            labelsBySection.put(LanguageManager.SECTION_DESCRIPTION, map2);
            labelsBySection.put(LanguageManager.SECTION_FOOTER_TEXT, map3);
        }
        return labelsBySection;
    }

    /**
     * Rebuilds the whole form and list through initialize. The toolbar stays, the maps get the new
     * widgets, and setupFileList carries the rows over from the previous list.
     */
    @Override
    public final void attach(MainController controller) {
        initialize();
    }

    @Override
    public final int getState() {
        // Returns INITIAL until stop has been called, then STOPPED.
        return visibilityState;
    }

    @Override
    public final void stop() {
        // Only records the stopped state; nothing else is torn down here.
        visibilityState = ProcessState.STOPPED;
    }

    /**
     * Marks the rows about to be processed as pending. Checked rows take priority; if none are
     * checked, only the selected row is marked, and −1 is ignored by setTrackStatus.
     */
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

    /**
     * Returns a new list with the same priority as resetSelectedStatuses: checked rows in
     * getCheckedRows order, or else the selected track. The list is empty when nothing is checked
     * or selected.
     */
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
        // Gathers the checked fields, or returns null when the master box is unchecked. Unlike
        // collectTags, empty texts are kept, and a count is added only when TRACK or DISC itself
        // is checked. For artwork, embedded bytes come before a path, and a path is used only if
        // the file exists and can be read.
        if (enabledCheckBox.isCheckedState()) {
            TagInfo tagInfo = new TagInfo();
            for (TagField tagField : (Set<TagField>) checkBoxes.keySet()) {
                if (((MyCheckBox)checkBoxes.get(tagField)).isCheckedState()) {
                    tagInfo.set(tagField, ((MyEditText)editTexts.get(tagField)).getText().toString());
                    if (tagField == TagField.TRACK) {
                        tagInfo.set(TagField.TRACK_COUNT, ((MyEditText)editTexts.get(TagField.TRACK_COUNT)).getText().toString());
                    }
                    if (tagField == TagField.DISC) {
                        tagInfo.set(TagField.DISC_COUNT, ((MyEditText)editTexts.get(TagField.DISC_COUNT)).getText().toString());
                    }
                }
            }
            if (artworkCheckBox.isCheckedState()) {
                ArtworkData currentArtwork = artworkData;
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
        // Removes the track and its row at the same index to keep both in step. An index out of
        // range fails on the list removal before the row is touched.
        tracks.remove(index);
        fileList.removeRow(index);
    }

    final void removeAllTracks() {
        // Clears both the tracks and the rows so later indexes start again from 0.
        tracks.clear();
        fileList.clear();
    }

    @Override
    public final int getProgress() {
        // Reports 0 progress in every state.
        return 0;
    }

    @Override
    public final Exception getError() {
        // Returns null; this class records no error.
        return null;
    }
}
