/*
 * Stores the selected dropdown item's value under channelKey in the parametric equalizer's
 * settings. The value is cast to String, so any other type throws ClassCastException.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class PresetNameListener implements DropDownListener {
    private ParametricEqEffect owner;

    PresetNameListener(ParametricEqEffect owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(String itemText, Object itemValue) {
        owner.currentSettings.put(ParametricEqEffect.channelKey, (String)itemValue);
    }
}
