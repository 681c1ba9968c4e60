/*
 * Lists the entries of one folder, or the storage roots when the current folder is null. Their
 * encoded paths are kept in paths, and showRows rebuilds one TextView row per path whenever the
 * state changes. setPath reads the folder, sorts it with compareFiles and filters it with
 * hasExtension; reset and setFileType read the current folder again through it. Highlighting comes
 * from two sources: cursor, the file touched last, and selectedPaths, the files checked in
 * selection mode. touch routes each tap by whether the row is a folder, by the mode, and by
 * whether the row is already the cursor.
 */
package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.syleno.audio.audioeditor.controls.actions.FileOpenPanel;
import ru.syleno.audio.audioeditor.lang.FileItem;
import ru.syleno.audio.audioeditor.lang.FileSource;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.MainController;

/**
 * Files and folders of one folder (or the storages, for path null), folders first, in the order
 * chosen with setFileType. Paths going in and out are encoded (see FileTaskController.encodePath).
 * Touching a folder reports it to the DirectoryListener and then shows it; touching a file selects
 * it (file selection listener), touching the selected file again opens it (explorer listener). In
 * selection mode touches add or remove paths and the selection goes to the FileCountListener.
 */
public class FileExplorerList extends LinearLayout {

    private String currentDir;

    /**
     * Encoded paths in display order; row i shows paths[i], and touch looks a row up by this
     * index.
     */
    private final List paths = new ArrayList();

    /**
     * LinkedHashSet keeps the order in which paths were checked, and getSelectedFiles and the
     * count listener see that order.
     */
    private final Set selectedPaths = new LinkedHashSet();

    /**
     * Encoded path of the file touched once; a second touch on it opens it. setPath clears it.
     */
    private String cursor;

    private boolean selectionMode;

    private int order = FileType.NAME;

    private FileExplorerListener explorerListener;

    private FileExplorerListener selectionListener;

    private FileCountListener countListener;

    private DirectoryListener directoryListener;

    private String[] extensions;

    public FileExplorerList(MainController controller) {
        this(MainController.getContext(), null);
    }

    public FileExplorerList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setExplorerListener(FileExplorerListener l) {
        explorerListener = l;
    }

    public void setFileSelectionListener(FileExplorerListener l) {
        selectionListener = l;
    }

    public void setListCountListener(FileCountListener l) {
        countListener = l;
    }

    public void setPathChangeListener(DirectoryListener l) {
        directoryListener = l;
    }

    public void setScrollable(boolean scrollable) {
        setNestedScrollingEnabled(scrollable);
    }

    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        // Switching the mode either way drops every checked path.
        selectedPaths.clear();
        showRows();
    }

    public void setSelectedPaths(String[] selected) {
        selectedPaths.clear();
        if (selected != null)
            selectedPaths.addAll(Arrays.asList(selected));
        showRows();
    }

    public void setFileType(int order) {
        this.order = order;
        // Reads the current folder again so the new order applies; this also clears the cursor.
        setPath(currentDir);
    }

    public String getCurrentDir() {
        return currentDir;
    }

    /** The paths listed now. */
    public String[] getFiles() {
        return (String[]) paths.toArray(new String[0]);
    }

    /** The file touched last (encoded), or null. */
    public String getSelectedPath() {
        return cursor;
    }

    /** The paths checked in selection mode. */
    public String[] getSelectedFiles() {
        return (String[]) selectedPaths.toArray(new String[0]);
    }

    /** Checks (or unchecks) every file listed. */
    public void setAllChecked(boolean checked) {
        selectedPaths.clear();
        if (checked)
            for (int i = 0; i < paths.size(); i++)
                if (!new File(FileTaskController.decodePath((String) paths.get(i))).isDirectory())
                    selectedPaths.add(paths.get(i));
        showRows();
        if (countListener != null)
            countListener.onSelectionChanged(getSelectedFiles());
    }

    /** Checks the unchecked files listed and unchecks the checked ones. */
    public void invertChecked() {
        for (int i = 0; i < paths.size(); i++) {
            Object path = paths.get(i);
            // remove returns false for an unchecked path, and only then is the path added, if it
            // is a file; a checked path is just removed.
            if (!selectedPaths.remove(path) && !new File(FileTaskController.decodePath((String) path)).isDirectory())
                selectedPaths.add(path);
        }
        showRows();
        if (countListener != null)
            countListener.onSelectionChanged(getSelectedFiles());
    }

    /** Lists only files with these extensions (folders always); null lists all. */
    public void setFileExtensions(String[] extensions) {
        this.extensions = extensions;
        // Goes through reset rather than setPath, so the touched file stays highlighted if it is
        // still listed under the new filter.
        reset();
    }

    /** Shows this folder, without telling the DirectoryListener. */
    public void setPath(String path) {
        currentDir = path;
        cursor = null;
        paths.clear();
        File[] files;
        // Null lists the storage roots from FileSource, unsorted and unfiltered.
        if (path == null) {
            FileItem[] roots = FileSource.getRoots();
            files = new File[roots.length];
            for (int i = 0; i < roots.length; i++)
                files[i] = new File(roots[i].getPath());
        } else {
            files = new File(FileTaskController.decodePath(path)).listFiles();
            // listFiles gives null for a missing or unreadable folder, which is then treated as
            // empty.
            if (files == null)
                files = new File[0];
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    return compareFiles((File) a, (File) b);
                }
            });
        }
        for (File file : files)
            if (path == null || file.isDirectory() || hasExtension(file.getName()))
                paths.add(FileTaskController.encodePath(file.getPath()));
        showRows();
    }

    /** Lists the current folder again, keeping the file selected. */
    public void reset() {
        String keep = cursor;
        setPath(currentDir);
        // setPath clears the cursor, so it is put back afterwards and the rows are drawn again to
        // show it.
        cursor = keep;
        showRows();
    }

    private boolean hasExtension(String name) {
        if (extensions == null)
            return true;
        // Takes the text after the last dot. With no dot, lastIndexOf is -1 and ext is the whole
        // name, which the check below rejects. For example, song.MP3 gives MP3, which matches mp3
        // because case is ignored.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        for (String e : extensions)
            if (name.lastIndexOf('.') >= 0 && e.equalsIgnoreCase(ext))
                return true;
        return false;
    }

    private int compareFiles(File a, File b) {
        // Folders come before files in every order.
        if (a.isDirectory() != b.isDirectory())
            return a.isDirectory() ? -1 : 1;
        if (order == FileType.SIZE)
            return Long.compare(a.length(), b.length());
        if (order == FileType.DATE)
            return Long.compare(b.lastModified(), a.lastModified());
        return a.getName().compareToIgnoreCase(b.getName());
    }

    private void showRows() {
        removeAllViews();
        for (int i = 0; i < paths.size(); i++) {
            String path = (String) paths.get(i);
            File file = new File(FileTaskController.decodePath(path));
            TextView row = new TextView(getContext());
            // Roots show their full path; folder entries get a trailing slash.
            row.setText(currentDir == null ? file.getPath() : file.getName() + (file.isDirectory() ? "/" : ""));
            row.setTextColor(Color.WHITE);
            row.setCompoundDrawablesWithIntrinsicBounds(file.isDirectory() ? 0 : FileOpenPanel.getFileIcon(file.getName()), 0, 0, 0);
            // 8 dp of padding, e.g. 22 px at density 2.75.
            int pad = Math.round(8 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            if (path.equals(cursor) || selectedPaths.contains(path))
                row.setBackgroundColor(Color.argb(255, 35, 107, 125));
            final int position = i;
            row.setOnClickListener(v -> touch(position));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void touch(int position) {
        if (!isEnabled())
            return;
        String path = (String) paths.get(position);
        // Every root counts as a folder, whatever it is on disk.
        boolean folder = currentDir == null || new File(FileTaskController.decodePath(path)).isDirectory();
        // In selection mode a touch on a file toggles it, while folders still navigate.
        if (selectionMode && !folder) {
            if (!selectedPaths.remove(path))
                selectedPaths.add(path);
            showRows();
            if (countListener != null)
                countListener.onSelectionChanged((String[]) selectedPaths.toArray(new String[0]));
        } else if (folder) {
            // The listener hears of the move before the list changes, so getCurrentDir still gives
            // the old folder during the call.
            if (directoryListener != null)
                directoryListener.onDirectoryChanged(path);
            setPath(path);
        } else if (path.equals(cursor)) {
            if (explorerListener != null)
                explorerListener.onFileSelected(path, position);
        } else {
            cursor = path;
            showRows();
            if (selectionListener != null)
                selectionListener.onFileSelected(path, position);
        }
    }
}
