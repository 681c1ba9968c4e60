/*
 * A TableLayout whose child 0 is always the header row, so row index i maps to child i+1 in
 * getRow, getRowCount, removeRow and clear. The selected index lives in selectedIndex and is shown
 * by background colour in setSelectedIndex; removeRow shifts it so it follows its row. When the
 * list is checkable, each row's child 0 is a CheckBox and its cells start at child 1, which
 * getRowViews, select, getCheckedRows and setCheckedRows all allow for. setListener and
 * setSelectionListener both set the same listener field.
 */
package ru.syleno.audio.audioeditor.controls.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

/**
 * Table with a header row of column titles and one row per entry. Touching a row selects it and
 * reports the text of its first cell and its index (as an Integer) to the selection listener. A
 * checkable list starts each row with a check box; checking one runs the change listener.
 */
public class DetailList extends TableLayout {

    private final TableRow header;

    private DropDownListener listener;

    private Runnable changeListener;

    private boolean checkable;

    private int selectedIndex = -1;

    public DetailList(Context context) {
        this(context, null);
    }

    public DetailList(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TableRow(context);
        addView(header);
    }

    /** Rows made after this start with a check box (column 0). */
    public void setCheckable(boolean checkable) {
        // Adds an empty header cell only on a switch from off to on, so the column titles line up
        // over the check box column.
        if (checkable && !this.checkable)
            header.addView(new TextView(getContext()), 0);
        this.checkable = checkable;
    }

    public void addColumn(String title) {
        TextView cell = new TextView(getContext());
        cell.setText(title);
        cell.setTextColor(Color.LTGRAY);
        header.addView(cell);
    }

    public void addRow(View[] cells) {
        final TableRow row = new TableRow(getContext());
        if (checkable) {
            CheckBox check = new CheckBox(getContext());
            // Runs for each box whose state changes, whether by touch or by setCheckedRows.
            check.setOnCheckedChangeListener((button, checked) -> {
                if (changeListener != null)
                    changeListener.run();
            });
            row.addView(check);
        }
        for (View cell : cells)
            row.addView(cell);
        // The index is worked out at touch time from the row's place, minus the header, so it
        // stays right after rows above it are removed.
        row.setOnClickListener(v -> select(indexOfChild(row) - 1));
        addView(row);
    }

    private void select(int index) {
        if (!isEnabled())
            return;
        setSelectedIndex(index);
        if (listener != null) {
            // Reports the first data cell, skipping the check box; a cell that is not a TextView
            // gives null text.
            View first = getRow(index).getChildAt(checkable ? 1 : 0);
            String text = first instanceof TextView ? ((TextView) first).getText().toString() : null;
            listener.onItemSelected(text, Integer.valueOf(index));
        }
    }

    public int getRowCount() {
        // Minus one for the header row.
        return getChildCount() - 1;
    }

    public TableRow getRow(int index) {
        return (TableRow) getChildAt(index + 1);
    }

    /** The cells of a row, without its check box. */
    public View[] getRowViews(int index) {
        TableRow row = getRow(index);
        int first = checkable ? 1 : 0;
        View[] cells = new View[row.getChildCount() - first];
        for (int i = 0; i < cells.length; i++)
            cells[i] = row.getChildAt(first + i);
        return cells;
    }

    public void removeRow(int index) {
        removeViewAt(index + 1);
        // Removing the selected row clears the selection. Removing a row above it moves the index
        // down: with row 3 selected, removing row 1 gives 2.
        if (selectedIndex == index)
            selectedIndex = -1;
        else if (selectedIndex > index)
            selectedIndex--;
        // Repaints the backgrounds so the highlight follows the shifted index.
        setSelectedIndex(selectedIndex);
    }

    public void clear() {
        // Removes every row after the header; the highlight goes with the removed rows.
        removeViews(1, getRowCount());
        selectedIndex = -1;
    }

    public Integer[] getCheckedRows() {
        List checked = new ArrayList();
        // checkable is part of the loop condition, so a list that is not checkable gives an empty
        // array.
        for (int i = 0; checkable && i < getRowCount(); i++) {
            if (((CheckBox) getRow(i).getChildAt(0)).isChecked())
                checked.add(Integer.valueOf(i));
        }
        return (Integer[]) checked.toArray(new Integer[0]);
    }

    public void setCheckedRows(Integer[] rows) {
        for (Integer row : rows) {
            // Indexes at or past the row count are skipped, and so is every index when the list is
            // not checkable.
            if (checkable && row.intValue() < getRowCount())
                ((CheckBox) getRow(row.intValue()).getChildAt(0)).setChecked(true);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Marks row {@code index} as selected, without telling the listener. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getRowCount(); i++)
            getRow(i).setBackgroundColor(i == index ? Color.argb(255, 35, 107, 125) : Color.TRANSPARENT);
    }

    public void setMinimumHeight(long height) {
        setMinimumHeight((int) height);
    }

    public void setListener(DropDownListener l) {
        listener = l;
    }

    public void setSelectionListener(DropDownListener l) {
        listener = l;
    }

    public void setChangeListener(Runnable l) {
        changeListener = l;
    }
}
