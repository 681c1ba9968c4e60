/*
 * Keeps one current folder path, shows it in a label, and lists its sub-folders in a ListView
 * through an ArrayAdapter over the names list. setPath is the one place that rebuilds that list,
 * and the constructor, a touch on a row and a drop-down report all go through it. The editable
 * flag stops touches in onItemClick and also disables the ListView, but setPath called from code
 * still works.
 */
package ru.syleno.audio.audioeditor.controls.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.lang.MainController;

/**
 * Folder chooser: shows the current folder and its sub-folders; touching ".." goes up, touching a
 * folder goes into it. A drop-down list that reports a folder to it makes that the current one.
 */
public class DestinationView extends LinearLayout implements DropDownListener, AdapterView.OnItemClickListener {

    private final TextView pathLabel;

    private final ListView folders;

    /**
     * Backing list of the adapter, changed in place: ".." first when the folder has a parent, then
     * the sub-folder names in sorted order. The adapter only sees changes after
     * notifyDataSetChanged.
     */
    private final List names = new ArrayList();

    private final ArrayAdapter adapter;

    private String path;

    private boolean editable = true;

    public DestinationView(MainController controller) {
        this(MainController.getContext(), null);
    }

    public DestinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pathLabel = new TextView(context);
        pathLabel.setTextColor(Color.WHITE);
        folders = new ListView(context);
        adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, names);
        folders.setAdapter(adapter);
        folders.setOnItemClickListener(this);
        addView(pathLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(folders, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Starts at the external storage root, so the list is filled before the view is first
        // shown.
        setPath(Environment.getExternalStorageDirectory().getPath());
    }

    public String getPath() {
        return path;
    }

    public void setPath(String newPath) {
        path = newPath;
        pathLabel.setText(newPath);
        names.clear();
        // listFiles gives null for a path that is not a readable folder, and a null path skips it.
        // In both cases only the ".." row (if any) is listed.
        File[] children = newPath == null ? null : new File(newPath).listFiles();
        // A root such as "/" has no parent, so it gets no ".." row.
        if (newPath != null && new File(newPath).getParent() != null)
            names.add("..");
        if (children != null) {
            List dirs = new ArrayList();
            for (File child : children) {
                if (child.isDirectory())
                    dirs.add(child.getName());
            }
            String[] sorted = (String[]) dirs.toArray(new String[0]);
            // Natural String order, so names starting with an upper-case letter sort before
            // lower-case ones.
            Arrays.sort(sorted);
            names.addAll(Arrays.asList(sorted));
        }
        adapter.notifyDataSetChanged();
    }

    /** Whether the user may move to other folders. */
    public void setEditable(boolean editable) {
        this.editable = editable;
        folders.setEnabled(editable);
    }

    public void setMinimumHeight(long height) {
        setMinimumHeight((int) height);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!editable)
            return;
        String name = (String) names.get(position);
        File current = new File(path);
        // ".." goes to the parent path; any other row joins its name to the current folder, e.g.
        // /sdcard plus Music gives /sdcard/Music.
        setPath("..".equals(name) ? current.getParent() : new File(current, name).getPath());
    }

    @Override
    public void onItemSelected(String name, Object value) {
        // A null value is ignored; any other value becomes the path through its string form.
        if (value != null)
            setPath(String.valueOf(value));
    }
}
