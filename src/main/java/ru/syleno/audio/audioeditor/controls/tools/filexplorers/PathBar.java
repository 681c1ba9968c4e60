/*
 * Rebuilds a row of TextView parts each time setPath runs: one "/" part for the storages, then one
 * part per folder from the top down to the path itself. Each part's click handler captures its own
 * encoded path, so a touch needs no lookup. The constructor calls setPath(null), so the bar first
 * shows only the "/" part.
 */
package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

/**
 * The folders of a path, one touchable part each ("/" for the storages). Touching a part reports
 * that folder's path (encoded, null for the storages) to the {@link PathListener}.
 */
public class PathBar extends HorizontalScrollView {

    private final LinearLayout parts;

    private String path;

    private PathListener listener;

    public PathBar(Context context) {
        this(context, null);
    }

    public PathBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parts = new LinearLayout(context);
        parts.setOrientation(LinearLayout.HORIZONTAL);
        addView(parts);
        setPath(null);
    }

    public void setPathListener(PathListener l) {
        listener = l;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String newPath) {
        path = newPath;
        parts.removeAllViews();
        List folders = new ArrayList();
        // A null decoded path gives no folders, leaving only the "/" part.
        String decoded = FileTaskController.decodePath(newPath);
        // Walks up with getParentFile and inserts at the front, so folders runs from the
        // file-system root down: /storage/emulated/0 gives /, /storage, /storage/emulated,
        // /storage/emulated/0.
        for (File f = decoded == null ? null : new File(decoded); f != null; f = f.getParentFile())
            folders.add(0, f);
        addPart("/", null);
        // Starts at 1 because folders[0] is the file-system root, already covered by the "/" part,
        // which reports null rather than a path.
        for (int i = 1; i < folders.size(); i++) {
            File folder = (File) folders.get(i);
            addPart(folder.getName() + "/", FileTaskController.encodePath(folder.getPath()));
        }
    }

    private void addPart(String title, String partPath) {
        TextView part = new TextView(getContext());
        part.setText(title);
        part.setTextColor(Color.DKGRAY);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        part.setPadding(pad, pad, pad, pad);
        part.setOnClickListener(v -> {
            if (listener != null)
                listener.onPathSelected(partPath);
        });
        parts.addView(part);
    }
}
