package ru.syleno.audio.audioeditor.opus;

import java.util.EnumMap;
import java.util.Map;

/**
 * Tags of one audio file: a text value per TagField, the cover picture and the path of a picture
 * file chosen for it. Callers use several names for the same accessors.
 */
public final class TagInfo {
    private final Map<TagField, String> fields = new EnumMap<TagField, String>(TagField.class);
    public ArtworkData artwork;
    public String artworkPath;

    public TagInfo() {
    }

    /** Null when the field is not set. */
    public String get(TagField field) {
        return fields.get(field);
    }

    public String getField(TagField field) {
        return get(field);
    }

    public String getValue(TagField field) {
        return get(field);
    }

    /** A null value removes the field. */
    public void set(TagField field, String value) {
        if (value == null) {
            fields.remove(field);
        } else {
            fields.put(field, value);
        }
    }

    public void setField(TagField field, String value) {
        set(field, value);
    }

    /** Number of fields that hold a value. */
    public int getFieldCount() {
        return fields.size();
    }

    public void setArtwork(ArtworkData artwork) {
        this.artwork = artwork;
    }

    public void setArtworkPath(String artworkPath) {
        this.artworkPath = artworkPath;
    }

    /**
     * A copy of the fields and the picture, which every caller needs: the tag editor's working copy
     * (not deep) shows and keeps it, the export items' tags (deep) carry it. The picture is never
     * changed in place, so a deep copy shares it too.
     */
    public TagInfo copy(boolean deep) {
        TagInfo copy = new TagInfo();
        copy.fields.putAll(fields);
        copy.artwork = artwork;
        copy.artworkPath = artworkPath;
        return copy;
    }

    public TagInfo edit(boolean deep) {
        return copy(deep);
    }
}
