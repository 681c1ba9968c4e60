package ru.syleno.audio.audioeditor.lang;

import ru.syleno.audio.audioeditor.controls.FormatId;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;

/**
 * One file to export or share: a range of the clip or of a source file (of the given duration), and
 * the tags to write; its name is the title tag. Its format is that of the source file (by its extension);
 * the clip, which has no file, has the empty one.
 */
public final class ExportItem {

    private final AudioSource clip;
    private final String sourcePath;
    private final TimeRange range;
    private final TagInfo tags;
    final FormatId format;

    public ExportItem(AudioSource clip, TimeRange range, Timecode duration, TagInfo tags) {
        this.clip = clip;
        this.sourcePath = null;
        this.range = range;
        this.tags = tags;
        this.format = new FormatId("");
    }

    public ExportItem(String sourcePath, TimeRange range, Timecode duration, TagInfo tags) {
        this.clip = null;
        this.sourcePath = sourcePath;
        this.range = range;
        this.tags = tags;
        this.format = new FormatId(sourcePath.substring(sourcePath.lastIndexOf('.') + 1).toLowerCase());
    }

    public String getName() {
        String title = tags != null ? tags.get(TagField.TITLE) : null;
        return title != null ? title : "";
    }

    public AudioSource getClip() {
        return clip;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public TimeRange getRange() {
        return range;
    }

    public TagInfo getTags() {
        return tags;
    }
}
