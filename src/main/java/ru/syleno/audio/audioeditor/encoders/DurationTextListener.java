/*
 * Shows an Opus bitrate slider's position with a localized suffix and stores the bare number as
 * the bitrate setting.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class DurationTextListener implements SeekBarListener {
    private OpusEncoderPanel panel;
	DurationTextListener(OpusEncoderPanel o) { panel = o;}
	@Override
	public final void onValueChanged(int progress) {
		String param = Integer.toString(progress);
        // The suffix is appended with no space, so 128 shows as "128" followed directly by the
        // label text.
        panel.bitrateValueText.setText(param + panel.localizer.getString2(LanguageManager.KEY_LABEL));
        panel.currentSettings.put(OpusEncoderPanel.bitrateKey, param);
    }
}
