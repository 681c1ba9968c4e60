/*
 * Shows the share page's items as checkboxes in a vertical scrolling list, where row i stands for
 * entry i of page.files. reload has to run again whenever page.files changes, because refresh and
 * the selection methods index both lists by the same position. Checked rows make up the selection.
 * A long press makes a row current and passes its index to the listener, which loads that item for
 * editing.
 */
package ru.syleno.audio.audioeditor.lang;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The share page's items, one checkable row each: checked rows are shared, a tapped row becomes
 * the current one (its name and tags are edited).
 */
final class FileListView extends ScrollView {
    private final SenderPage page;
    private final LinearLayout rows;
    /**
     * Holds the CheckBoxes in row order, so index i here matches index i in page.files.
     */
    private final List checks = new ArrayList();
    private FileListListener listener;
    private int current = -1;

    FileListView(SenderPage page, Context context) {
        super(context);
        this.page = page;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    void setListener(FileListListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the rows from the page's items, none checked. */
    void reload() {
        rows.removeAllViews();
        checks.clear();
        for (int i = 0; i < page.files.size(); i++) {
            CheckBox box = new CheckBox(getContext());
            // Each anonymous listener captures its own row number through this final copy.
            final int index = i;
            box.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setCurrent(index);
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                }
            });
            checks.add(box);
            rows.addView(box);
        }
        current = -1;
        refresh();
    }

    /** Shows each item's current name. */
    void refresh() {
        for (int i = 0; i < checks.size(); i++) {
            ((CheckBox) checks.get(i)).setText(((ExportItem) page.files.get(i)).getName());
        }
    }

    int getItemCount() {
        return checks.size();
    }

    /**
     * All boxes are cleared before the listed ones are checked, so rows not in the array end up
     * unchecked; an index outside the rows throws.
     */
    void setSelection(Integer[] indices) {
        for (int i = 0; i < checks.size(); i++) {
            ((CheckBox) checks.get(i)).setChecked(false);
        }
        for (Integer index : indices) {
            ((CheckBox) checks.get(index.intValue())).setChecked(true);
        }
    }

    /**
     * With three rows where only the first and third are checked, this returns {0, 2}.
     */
    Integer[] getSelection() {
        List selected = new ArrayList();
        for (int i = 0; i < checks.size(); i++) {
            if (((CheckBox) checks.get(i)).isChecked()) {
                selected.add(Integer.valueOf(i));
            }
        }
        return (Integer[]) selected.toArray(new Integer[0]);
    }

    void setCurrent(int index) {
        // An out-of-range index is ignored: the current row stays as it was and the listener is
        // not called.
        if (index < 0 || index >= checks.size()) {
            return;
        }
        current = index;
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }
}
