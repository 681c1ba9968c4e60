package ru.syleno.audio.audioeditor.lang;

/** What FileTaskController does when a file it copies or moves is already there. */
public enum OverwriteMode {
    SKIP,
    KEEP_BOTH,
    OVERWRITE,
    ASK_EACH_TIME;

    /** Keep both: the new file gets a free name (FileTaskController.uniqueFileName). */
    public static final OverwriteMode DUPLICATE = KEEP_BOTH;
    /** Ask the user for each file. */
    public static final OverwriteMode ASK = ASK_EACH_TIME;
}
