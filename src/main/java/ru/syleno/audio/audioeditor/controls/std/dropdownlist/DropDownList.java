/*
 * Shows one chosen text and, on an enabled touch, opens an AlertDialog. The dialog is either the
 * folder chooser from setDropDownView, which takes precedence, or a single-choice list of the
 * adapter's names. A pick goes through pickIndex or pickPath, which first show it and then report
 * it. Calls from code such as setSelectedIndex or setValue only change what is shown. setAdapter
 * links the adapter back to this list, so that the adapter's removeItem can re-select an item
 * here.
 */
package ru.syleno.audio.audioeditor.controls.std.dropdownlist;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.tools.DestinationView;

/**
 * Shows the chosen item; a touch (when enabled) opens the list of the adapter's items, or the
 * folder chooser set with setDropDownView. What the user picks is shown and reported to the
 * {@link DropDownListener}; selecting from code does not report. The getters and setters under
 * several names are one member each.
 */
public class DropDownList extends TextView {

    private DropDownAdapter adapter;

    /**
     * Folder chooser placed in the dialog. When set, it wins over the adapter.
     */
    private DestinationView dropDownView;

    private DropDownListener listener;

    /**
     * -1 means nothing chosen; it is otherwise kept within 0..count-1.
     */
    private int selectedIndex = -1;

    public DropDownList(Context context) {
        this(context, null);
    }

    public DropDownList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setClickable(true);
        setOnClickListener(v -> open());
        // Starts with the SIMPLE look.
        setStyle(DropDownStyle.SIMPLE);
    }

    private void open() {
        // A disabled list opens nothing.
        if (!isEnabled())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (dropDownView != null) {
            // The chooser may still be attached to an earlier dialog's layout, and a view can have
            // only one parent.
            if (dropDownView.getParent() != null)
                ((ViewGroup) dropDownView.getParent()).removeView(dropDownView);
            builder.setView(dropDownView);
            // OK takes the chooser's current path; Cancel just closes the dialog.
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> pickPath(dropDownView.getPath()));
            builder.setNegativeButton(android.R.string.cancel, null);
        } else if (adapter != null) {
            String[] names = new String[adapter.getCount()];
            for (int i = 0; i < names.length; i++)
                names[i] = adapter.getName(i);
            builder.setTitle(adapter.getCaption());
            // With selectedIndex -1, no row starts checked. A tap closes the dialog before
            // picking, so the listener runs after it is gone.
            builder.setSingleChoiceItems(names, selectedIndex, (dialog, which) -> {
                dialog.dismiss();
                pickIndex(which);
            });
        } else {
            // With neither a chooser nor an adapter, no dialog is shown.
            return;
        }
        builder.show();
    }

    private void pickIndex(int index) {
        // The item is shown before the listener hears of it, so getSelectedValue inside the
        // callback already returns the new value.
        setSelectedIndex(index);
        if (listener != null)
            listener.onItemSelected(adapter.getName(index), adapter.getValue(index));
    }

    private void pickPath(String path) {
        // In folder mode both the name and the value reported are the path.
        setValue(path);
        if (listener != null)
            listener.onItemSelected(path, path);
    }

    public void setStyle(int style) {
        // 6 dp padding on every side, so 12 px at density 2, whatever the style.
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setTextColor(Color.WHITE);
        // TEXT is transparent, FOOTER is a lighter grey, and SIMPLE or any other number gets the
        // darkest background.
        if (style == DropDownStyle.TEXT)
            setBackgroundColor(Color.TRANSPARENT);
        else if (style == DropDownStyle.FOOTER)
            setBackgroundColor(Color.argb(255, 60, 60, 60));
        else
            setBackgroundColor(Color.argb(255, 40, 40, 40));
    }

    public void setAdapter(DropDownAdapter adapter) {
        this.adapter = adapter;
        // The back-reference lets DropDownAdapter.removeItem call setAdapter and selectItem on
        // this list.
        adapter.list = this;
        // A new adapter always starts at its first item, or at empty text when it has none.
        selectedIndex = -1;
        if (adapter.getCount() > 0)
            setSelectedIndex(0);
        else
            setText("");
    }

    public void setDropDownAdapter(DropDownAdapter adapter) {
        setAdapter(adapter);
    }

    public DropDownAdapter getAdapter() {
        return adapter;
    }

    public void setDropDownView(DestinationView view) {
        dropDownView = view;
        // Shows the chooser's current path right away and writes it back to the chooser through
        // setValue.
        setValue(view.getPath());
    }

    public void setAdapter(DestinationView view) {
        setDropDownView(view);
    }

    /** Shows item {@code index} as chosen, without telling the listener. */
    public void setSelectedIndex(int index) {
        // An index out of range, including -1 from a name that is not found, leaves the choice
        // unchanged.
        if (adapter == null || index < 0 || index >= adapter.getCount())
            return;
        selectedIndex = index;
        setText(adapter.getName(index));
    }

    public void setSelection(int index) {
        setSelectedIndex(index);
    }

    public void selectIndex(int index) {
        setSelectedIndex(index);
    }

    public void selectItem(int index) {
        setSelectedIndex(index);
    }

    /** Chooses the item with this name, if there is one. */
    public void selectItem(String name) {
        if (adapter != null)
            setSelectedIndex(adapter.indexOf(name));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getItem(int index) {
        return adapter.getValue(index);
    }

    public Object getSelectedValue() {
        // Null when nothing is chosen, for example on an empty adapter or in folder mode.
        if (adapter == null || selectedIndex < 0 || selectedIndex >= adapter.getCount())
            return null;
        return adapter.getValue(selectedIndex);
    }

    public Object getSelectedItem() {
        return getSelectedValue();
    }

    public Object getSelectedData() {
        return getSelectedValue();
    }

    /** Text shown: the chosen item's name, or the chosen folder. */
    public String getSelectedText() {
        // The visible text: the item name, or in folder mode the path.
        return getText().toString();
    }

    public String getSelectedName() {
        return getSelectedText();
    }

    public String getValue() {
        return getSelectedText();
    }

    /** Shows this text (a folder) as chosen, without telling the listener. */
    public void setValue(String text) {
        setText(text);
        // Keeps the chooser's path in step with the text, so the next time it opens it starts
        // there.
        if (dropDownView != null && text != null)
            dropDownView.setPath(text);
    }

    public void setPath(String path) {
        setValue(path);
    }

    public void setListener(DropDownListener l) {
        listener = l;
    }

    public void setOnItemSelectListener(DropDownListener l) {
        listener = l;
    }

    public void setOnItemSelectedListener(DropDownListener l) {
        listener = l;
    }

    public void setOnSelectListener(DropDownListener l) {
        listener = l;
    }

    public void setOnSelectedListener(DropDownListener l) {
        listener = l;
    }

    public void setSelectionChangeListener(DropDownListener l) {
        listener = l;
    }
}
