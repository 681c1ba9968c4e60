package ru.syleno.audio.audioeditor.lang;

import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes of the device, the primary one first.
 */
public final class FileSource {

    private static FileItem[] roots;

    private FileSource() {
    }

    /** Reads the volumes again. */
    public static synchronized void refresh() {
        List<FileItem> items = new ArrayList<FileItem>();
        File[] dirs = ContextCompat.getExternalFilesDirs(MainController.getContext(), null);
        for (File dir : dirs) {
            if (dir == null) {
                continue;
            }
            // The app's folder lies under <root>/Android/data/<package>/files.
            String path = dir.getPath();
            int cut = path.indexOf("/Android/data/");
            File root = cut > 0 ? new File(path.substring(0, cut)) : dir;
            boolean removable;
            try {
                removable = Environment.isExternalStorageRemovable(dir);
            } catch (IllegalArgumentException e) {
                removable = false;
            }
            items.add(new FileItem(root, dir, removable));
        }
        roots = items.toArray(new FileItem[0]);
    }

    public static synchronized FileItem[] getRoots() {
        if (roots == null) {
            refresh();
        }
        return roots;
    }

    public static FileItem[] getStorages() {
        return getRoots();
    }

    /** The primary volume, null when there is none. */
    public static FileItem getDefault() {
        FileItem[] items = getRoots();
        return items.length > 0 ? items[0] : null;
    }

    /** The volume holding the given path, null when none does. */
    public static FileItem findRoot(String path) {
        FileItem found = null;
        for (FileItem item : getRoots()) {
            String root = item.getPath();
            if ((path.equals(root) || path.startsWith(root + File.separator))
                    && (found == null || root.length() > found.getPath().length())) {
                found = item;
            }
        }
        return found;
    }

    public static FileItem getByPath(String path) {
        return findRoot(path);
    }

    /** The volume with the given id ({@link FileItem#getId()}), null when none has it. */
    public static FileItem find(String id) {
        for (FileItem item : getRoots()) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** The file path of a file URI, null for other URIs. */
    public static String getPath(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
