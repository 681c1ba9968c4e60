/*
 * Opens the file with Android's MediaMetadataRetriever and copies title, artist, album, album
 * artist, composer, genre and year into a new TagInfo. The track and disc strings are split into a
 * number and a count through setNumber, and any embedded picture is attached. Runtime failures of
 * the retriever come out as IOException. The retriever is released whether reading succeeds or
 * fails.
 */
package ru.syleno.audio.audioeditor.opus;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads the tags of the formats FFmpeg decodes (MP3, FLAC, Ogg, MP4 …) through Android's
 * MediaMetadataRetriever.
 */
public final class TagReader {

    public TagInfo read(String path) throws IOException {
        // A new retriever is made on each call, so nothing is kept between reads.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            TagInfo info = new TagInfo();
            // extractMetadata gives null for a key the file lacks, and TagInfo.set removes a field
            // on null, so missing tags leave no field behind rather than an empty one.
            info.set(TagField.TITLE, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            info.set(TagField.ARTIST, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            info.set(TagField.ALBUM, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            info.set(TagField.ALBUM_ARTIST, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
            info.set(TagField.COMPOSER, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER));
            info.set(TagField.GENRE, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE));
            info.set(TagField.DATE, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR));
            setNumber(info, TagField.TRACK, TagField.TRACK_COUNT,
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER));
            setNumber(info, TagField.DISC, TagField.DISC_COUNT,
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DISC_NUMBER));
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                info.artwork = new ArtworkData(picture, "");
            }
            return info;
        } catch (RuntimeException e) {
            throw new IOException("Cannot read tags of " + path, e);
        } finally {
            try {
                // Errors from release are only printed, so they neither replace the tags being
                // returned nor hide the exception being thrown.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // "3/12" gives number 3 and count 12
    private static void setNumber(TagInfo info, TagField number, TagField count, String value) {
        // A number key the file lacks sets neither the number nor the count.
        if (value == null) return;
        int slash = value.indexOf('/');
        if (slash < 0) {
            // A lone number such as "7" sets only the number, and the count stays unset.
            info.set(number, value.trim());
        } else {
            info.set(number, value.substring(0, slash).trim());
            info.set(count, value.substring(slash + 1).trim());
        }
    }
}
