package ru.syleno.audio.audioeditor.controls.tools.filexplorers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * List of files with an icon, a name and two lines of details. Touching a row selects it and
 * reports the file's path and row to the row's listener, or else to the list's explorer listener.
 */
public class DetailListView extends LinearLayout {

    private FileExplorerListener explorerListener;

    private int selectedIndex = -1;

    public DetailListView(Context context) {
        this(context, null);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setExplorerListener(FileExplorerListener l) {
        explorerListener = l;
    }

    public void addItem(String name, String folder, String details, File file, int icon,
                        FileExplorerListener listener, Object tag) {
        TextView row = new TextView(getContext());
        row.setText(name + "\n" + folder + "\n" + details);
        row.setTextColor(Color.WHITE);
        row.setTag(tag);
        if (icon != 0)
            row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // the row's place is taken at the touch, as removeItem moves the rows below up
        row.setOnClickListener(v -> touch(indexOfChild(v), file, listener));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void touch(int index, File file, FileExplorerListener listener) {
        if (!isEnabled())
            return;
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setBackgroundColor(i == index ? Color.argb(255, 35, 107, 125) : Color.TRANSPARENT);
        FileExplorerListener target = listener != null ? listener : explorerListener;
        if (target != null)
            target.onFileSelected(file.getPath(), index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void removeItem(int index) {
        removeViewAt(index);
        selectedIndex = -1;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
    }

    public void clearItems() {
        removeAllViews();
        selectedIndex = -1;
    }

    public void clear() {
        clearItems();
    }
}
