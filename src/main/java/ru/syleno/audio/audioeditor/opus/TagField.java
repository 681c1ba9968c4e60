package ru.syleno.audio.audioeditor.opus;

/**
 * The tag fields the editor knows; OpusTagEditor maps each to its Vorbis comment name.
 */
public enum TagField {
    ARTIST,
    ALBUM,
    TITLE,
    ALBUM_ARTIST,
    COMMENT,
    DATE,
    GENRE,
    TRACK,
    TRACK_COUNT,
    DISC,
    DISC_COUNT,
    COMPOSER,
    PUBLISHER
}
