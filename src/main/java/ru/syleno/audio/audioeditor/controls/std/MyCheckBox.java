/*
 * A CheckBox whose text showText builds from a label and a description; both setters call it. The
 * other extra methods forward to CheckBox: the checked getters and setter go to isChecked and
 * setChecked, the refresh variants call invalidate, and every listener setter calls
 * setOnCheckedChangeListener. A listener set through any of these names therefore replaces one set
 * through another.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Check box with a label and an optional description line. The listener setters are one
 * listener under the names the screens use.
 */
public class MyCheckBox extends CheckBox {

    /**
     * Kept apart from the text, so changing the label or the description keeps the other part.
     */
    private String label = "";

    private String description = "";

    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(String label) {
        this.label = label;
        showText();
    }

    public void setCaption(String caption) {
        setLabel(caption);
    }

    public void setDescription(String description) {
        this.description = description;
        showText();
    }

    /**
     * Example: label "Normalize" with description "Scale to peak" gives two lines; a null or empty
     * description gives the label alone.
     */
    private void showText() {
        if (description == null || description.length() == 0)
            setText(label);
        else
            setText(label + "\n" + description);
    }

    public void setCheckedState(boolean checked) {
        setChecked(checked);
    }

    public boolean isCheckedState() {
        return isChecked();
    }

    public boolean getCheckedState() {
        return isChecked();
    }

    public boolean isTicked() {
        return isChecked();
    }

    /**
     * Only asks for a redraw; the state and text stay as they are.
     */
    public void refresh() {
        invalidate();
    }

    public void refreshState() {
        refresh();
    }

    public void refreshView() {
        refresh();
    }

    public void updateState() {
        refresh();
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setOnChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setOnStateChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }
}
