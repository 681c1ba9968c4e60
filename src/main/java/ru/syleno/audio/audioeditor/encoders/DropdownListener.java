/*
 * Records the chosen dropdown item's value as the Opus panel's signal-type setting.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;

final class DropdownListener implements DropDownListener {
    private OpusEncoderPanel panel;
    DropdownListener(OpusEncoderPanel o) { panel = o; }
	@Override
	public final void onItemSelected(String key, Object val) {
		// The item key is ignored, and the value must be a String for the cast.
		panel.currentSettings.put(OpusEncoderPanel.signalTypeKey, (String)val);
    }
}
