package ru.syleno.audio.audioeditor.lang;

import android.os.Environment;

import java.io.File;

/**
 * A storage volume: its root folder and the app's folder on it.
 */
public final class FileItem {

    private final File root;
    private final File file;
    private final boolean removable;

    FileItem(File root, File file, boolean removable) {
        this.root = root;
        this.file = file;
        this.removable = removable;
    }

    /** Path of the volume's root folder. */
    public String getPath() {
        return root.getPath();
    }

    /** The app's folder on the volume. */
    public File getFile() {
        return file;
    }

    public File getDirectory() {
        return root;
    }

    /** Identifies the volume in the settings ({@link FileSource#find(String)}). */
    public String getId() {
        return root.getPath();
    }

    /** The app's folder relative to the root folder. */
    public String getRelativePath() {
        return file.getPath().substring(Math.min(root.getPath().length(), file.getPath().length()));
    }

    public boolean isRemovable() {
        return removable;
    }

    /** A {@link StorageKind} constant. */
    public int getKind() {
        String state = Environment.getExternalStorageState(file);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return removable ? StorageKind.READ_WRITE_EXTERNAL : StorageKind.READ_WRITE_INTERNAL;
        }
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return removable ? StorageKind.READ_ONLY_EXTERNAL : StorageKind.READ_ONLY_INTERNAL;
        }
        return StorageKind.UNMOUNTED;
    }

    public int getState() {
        return getKind();
    }

    public long getTotalSize() {
        return root.getTotalSpace();
    }

    public long getAvailableSize() {
        return root.getUsableSpace();
    }
}
