/*
 * Drop-down handler that records the chosen item as the footer's export format; the label string
 * is ignored, and the item must be a FilterInfo or the cast fails.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.encoders.FilterInfo;

final class EffectSelectListener implements DropDownListener {
    private MarkersFooter controller;

    EffectSelectListener(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemSelected(String string, Object object) {
        controller.currentFormat = (FilterInfo) object;
    }
}
