/*
 * Maps slider positions 0 to 5 onto the frame-size strings 2.5, 5, 10, 20, 40 and 60, shows the
 * result with a localized suffix and stores it as the frame-size setting.
 */
package ru.syleno.audio.audioeditor.encoders;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class RateListener implements SeekBarListener {
    private OpusEncoderPanel panel;
	RateListener(OpusEncoderPanel o) { panel = o; }
	@Override
	public final void onValueChanged(int progress) {
		String param = null;
        // For example, position 3 gives "20".
        switch(progress) {
			case 0:
				param = "2.5";
				break;
			case 1:
				param = "5";
				break;
			case 2:
				param = "10";
				break;
			case 3:
				param = "20";
				break;
			case 4:
				param = "40";
				break;
			case 5:
				param = "60";
				break;
		}
		panel.frameSizeValueText.setText(param + " " + panel.localizer.getString2(LanguageManager.KEY_DIALOG));
        panel.currentSettings.put(OpusEncoderPanel.frameSizeKey, param);
    }
}
