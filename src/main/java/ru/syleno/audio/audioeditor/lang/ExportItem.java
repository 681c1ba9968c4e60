package ru.syleno.audio.audioeditor.lang;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;

/**
 * One file to export or share: a range of the clip or of a source file, its duration, and the tags
 * to write; its name is the title tag.
 */
public final class ExportItem {

    private final AudioSource clip;
    private final String sourcePath;
    private final TimeRange range;
    final Timecode duration;
    private final TagInfo tags;

    public ExportItem(AudioSource clip, TimeRange range, Timecode duration, TagInfo tags) {
        this.clip = clip;
        this.sourcePath = null;
        this.range = range;
        this.duration = duration;
        this.tags = tags;
    }

    public ExportItem(String sourcePath, TimeRange range, Timecode duration, TagInfo tags) {
        this.clip = null;
        this.sourcePath = sourcePath;
        this.range = range;
        this.duration = duration;
        this.tags = tags;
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
