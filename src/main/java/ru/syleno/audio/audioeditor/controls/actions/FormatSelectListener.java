/*
 * Applies the mix mode chosen in the drop-down to the volume model and saves its ordinal in the
 * settings under a key decoded from a byte array.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.buffer.MixMode;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class FormatSelectListener implements DropDownListener {

	private MixerScreen owner;

	FormatSelectListener(MixerScreen mixer) {
		this.owner = mixer;
	}

	@Override
	public final void onItemSelected(String text, Object userData) {
		// userData must be a MixMode, or the cast throws ClassCastException.
		owner.volumeModel.setMode((MixMode)userData);
		owner.settings.put(
				StringDecoder.decode(
						new byte[]{71, -73, 88, -59, -35, -25, -40, -29,
								-121, 39, -38, 74, 11, 49, -7, -71,
								70, 81, -38, 8, -117, 113, 25, 49}), Integer.toString(((MixMode)userData).ordinal())
		);
	}
}
