/*
 * Shows an Opus complexity slider's position as plain digits and stores the same string as the
 * complexity setting.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class PlainValueListener implements SeekBarListener {
    private OpusEncoderPanel panel;
	PlainValueListener(OpusEncoderPanel o) { panel = o; }
	@Override
	public final void onValueChanged(int progress) {
		String param = Integer.toString(progress);
        // No unit label is added here.
        panel.complexityValueText.setText(param);
        panel.currentSettings.put(OpusEncoderPanel.complexityKey, param);
    }
}
