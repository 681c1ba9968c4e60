/*
 * Ties the artwork checkbox to the tag editor's artwork view: checking it enables the view at full
 * opacity, and unchecking disables it and dims it to half opacity.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.CompoundButton;

final class CoverAlphaListener implements CompoundButton.OnCheckedChangeListener {

    private TagEditorTool owner;

    CoverAlphaListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.artworkView.setEnabled(isChecked);
        if (isChecked) {
            owner.artworkView.setAlpha(1.0F);
        } else {
            owner.artworkView.setAlpha(0.5F);
        }
    }
}
