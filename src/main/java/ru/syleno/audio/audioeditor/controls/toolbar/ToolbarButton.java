/*
 * A Button with a caption label under its icon that also keeps one enabled flag per editor mode.
 * setStates replaces all eight flags at once, and ToolbarView reads them through getEnabledStates.
 * The other setters forward to the Button base under toolbar-style names.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ToggleListener;

/**
 * Toolbar button: icon with its word (label) under it. Holds whether it is enabled in each of the
 * 8 editor modes, which {@link ToolbarView#updateEnabledState()} applies.
 */
public class ToolbarButton extends Button {

    /**
     * Entry i holds mode i+1; every mode starts enabled.
     */
    private boolean[] enabledStates = {true, true, true, true, true, true, true, true};

    public ToolbarButton(Context context) {
        super(context);
    }

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean[] getEnabledStates() {
        // Returns the array itself, so writing into it changes this button's flags.
        return enabledStates;
    }

    public void setStates(boolean mode1, boolean mode2, boolean mode3, boolean mode4,
                          boolean mode5, boolean mode6, boolean mode7, boolean mode8) {
        // A fresh array replaces the old one, so an array taken earlier from getEnabledStates no
        // longer reflects this button.
        enabledStates = new boolean[] {mode1, mode2, mode3, mode4, mode5, mode6, mode7, mode8};
    }

    public void setLabel(String label) {
        setCaption(label);
    }

    public void setLabelSize(float size) {
        getCaptionView().setTextSize(size);
    }

    @Override
    public void setFont(Typeface typeface) {
        super.setFont(typeface);
    }

    public void setIconSize(long width, long height) {
        // The casts to int drop the high bits of values outside the int range.
        super.setIconSize((int) width, (int) height);
    }

    public void setToggle(boolean toggle) {
        setToggleable(toggle);
    }

    public void setToggleListener(ToggleListener listener) {
        setOnToggleListener(listener);
    }

    public void setListener(ToggleListener listener) {
        setOnToggleListener(listener);
    }
}
