package ru.syleno.audio.audioeditor.lang;

/** The state of a storage volume ({@link FileItem#getKind()}). */
public final class StorageKind {
    public static final int UNMOUNTED = 1;
    public static final int READ_ONLY_INTERNAL = 2;
    public static final int READ_ONLY_EXTERNAL = 3;
    public static final int READ_WRITE_INTERNAL = 4;
    public static final int READ_WRITE_EXTERNAL = 5;

    private StorageKind() {
    }
}
