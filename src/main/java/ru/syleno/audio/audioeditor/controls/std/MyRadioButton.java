/*
 * A RadioButton whose text showText builds from a caption and a hint. The extra methods forward to
 * setChecked, isChecked and setOnCheckedChangeListener. Because every listener setter ends in the
 * same call, the listener set last is the one kept.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Radio button with a caption and an optional hint line. Buttons of one group are kept exclusive
 * by the screens' listeners. The listener setters are one listener under the names the screens
 * use.
 */
public class MyRadioButton extends RadioButton {

    private String caption = "";

    private String hint = "";

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaption(String caption) {
        this.caption = caption;
        showText();
    }

    public void setLabel(String label) {
        setCaption(label);
    }

    /**
     * This differs from TextView.setHint, which sets placeholder text; here the hint becomes a
     * second line of the button's text.
     */
    public void setHintText(String hint) {
        this.hint = hint;
        showText();
    }

    /**
     * Example: caption "Mono" with hint "one channel" gives "Mono\none channel"; a null or empty
     * hint gives the caption alone.
     */
    private void showText() {
        if (hint == null || hint.length() == 0)
            setText(caption);
        else
            setText(caption + "\n" + hint);
    }

    public void setCheckedState(boolean checked) {
        setChecked(checked);
    }

    public boolean isCheckedState() {
        return isChecked();
    }

    /**
     * setActive and isActive are the checked state under another name.
     */
    public void setActive(boolean active) {
        setChecked(active);
    }

    public boolean isActive() {
        return isChecked();
    }

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        setOnCheckedChangeListener(listener);
    }
}
