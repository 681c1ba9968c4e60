package ru.syleno.audio.audioeditor.opus;

import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

/**
 * Reads and writes the tags of a file in place. forFile picks the editor by file extension;
 * only Ogg Opus files have one (OpusTagEditor), other formats give null.
 */
public abstract class TagEditor {

    public abstract TagInfo read(String path);

    /** False when the file cannot be read or rewritten. */
    public abstract boolean write(TagInfo info, String path) throws IOException;

    public final boolean writeTags(TagInfo info, String path) throws IOException {
        return write(info, path);
    }

    public final boolean save(TagInfo info, String path) throws IOException {
        return write(info, path);
    }

    public static TagEditor forFile(String path) {
        if (path != null && FilenameUtils.getExtension(path).equalsIgnoreCase("opus")) {
            return new OpusTagEditor();
        }
        return null;
    }

    public static TagEditor create(String path) {
        return forFile(path);
    }

    public static TagEditor forPath(String path) {
        return forFile(path);
    }

    public static TagEditor open(String path) {
        return forFile(path);
    }

    /** Tags of the file, or null when no editor handles it. */
    public static TagInfo readInfo(String path) {
        TagEditor editor = forFile(path);
        return editor == null ? null : editor.read(path);
    }

    public static TagInfo readTags(String path) {
        return readInfo(path);
    }
}
