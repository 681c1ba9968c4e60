package ru.syleno.audio.audioeditor.controls.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

/**
 * Table with a header row of column titles and one row per entry. Touching a row selects it and
 * reports the text of its first cell and its index (as an Integer) to the listener.
 */
public class DetailList extends TableLayout {

    private final TableRow header;

    private DropDownListener listener;

    private int selectedIndex = -1;

    public DetailList(Context context) {
        this(context, null);
    }

    public DetailList(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TableRow(context);
        addView(header);
    }

    public void addColumn(String title) {
        TextView cell = new TextView(getContext());
        cell.setText(title);
        cell.setTextColor(Color.LTGRAY);
        header.addView(cell);
    }

    public void addRow(View[] cells) {
        TableRow row = new TableRow(getContext());
        for (View cell : cells)
            row.addView(cell);
        final int index = getChildCount() - 1;
        row.setOnClickListener(v -> select(index));
        addView(row);
    }

    private void select(int index) {
        if (!isEnabled())
            return;
        setSelectedIndex(index);
        if (listener != null) {
            View first = ((TableRow) getChildAt(index + 1)).getChildAt(0);
            String text = first instanceof TextView ? ((TextView) first).getText().toString() : null;
            listener.onItemSelected(text, Integer.valueOf(index));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 1; i < getChildCount(); i++)
            getChildAt(i).setBackgroundColor(i - 1 == index ? Color.argb(255, 35, 107, 125) : Color.TRANSPARENT);
    }

    public void setListener(DropDownListener l) {
        listener = l;
    }
}
