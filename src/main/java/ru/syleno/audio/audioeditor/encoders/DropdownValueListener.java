/*
 * Records the chosen dropdown item's value as the Opus panel's range setting, ignoring the item
 * key.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class DropdownValueListener implements DropDownListener {
    private OpusEncoderPanel panel;
	DropdownValueListener(OpusEncoderPanel o) { panel = o; }
	@Override
	public final void onItemSelected(String key, Object value) {
		// The value must be a String for the cast.
		panel.currentSettings.put(OpusEncoderPanel.rangeKey, (String)value);
    }
}
