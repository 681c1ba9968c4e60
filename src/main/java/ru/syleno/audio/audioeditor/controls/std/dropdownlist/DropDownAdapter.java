package ru.syleno.audio.audioeditor.controls.std.dropdownlist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.syleno.audio.audioeditor.lang.MainController;

/** Items of a {@link DropDownList}: a name shown to the user and the value it stands for. */
public class DropDownAdapter {

    private final List names = new ArrayList();

    private final List values = new ArrayList();

    private String caption;

    /** The list that shows these items (set by {@link DropDownList#setAdapter}). */
    DropDownList list;

    public DropDownAdapter(Context context) {
    }

    public DropDownAdapter(MainController controller) {
    }

    public void addItem(String name, Object value) {
        names.add(name);
        values.add(value);
    }

    public void add(String name, Object value) {
        addItem(name, value);
    }

    public void removeItem(String name) {
        int index = names.indexOf(name);
        if (index >= 0) {
            names.remove(index);
            values.remove(index);
        }
        if (list != null) {
            // the list shows the item it showed, or the first one when that was removed
            String shown = list.getSelectedName();
            list.setAdapter(this);
            list.selectItem(shown);
        }
    }

    public void clear() {
        names.clear();
        values.clear();
    }

    public int getCount() {
        return names.size();
    }

    public String getName(int index) {
        return (String) names.get(index);
    }

    public Object getValue(int index) {
        return values.get(index);
    }

    int indexOf(String name) {
        return names.indexOf(name);
    }

    /** Title shown over the items when the list opens. */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    String getCaption() {
        return caption;
    }
}
