/*
 * Turns the two thumb positions of the frequency range bar into hertz, shows them in the low and
 * high labels, and writes them as strings into the effect's settings. KaraokeEffect.process later
 * parses them there as the band limits.
 */
package ru.syleno.audio.audioeditor.effects.karaoke;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.RangeChangeListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class FrequencyRangeListener implements RangeChangeListener
{
	FrequencyRangeListener(KaraokeEffect effect, TextView lowView, TextView highView)
	{
		owner = effect;
		lowLabel = lowView;
		highLabel = highView;
	}

	@Override
	public final void onRangeChanged (int low, int high)
	{
		String fLow;
		String fHigh;
		// Positions below 9 step by 100 Hz from 200, the rest by 1000 Hz from 2000
		fLow = Integer.toString ( (low < 9) ? low * 100 + 200 : (low >= 9) ? (low - 9) * 1000 + 2000 : 200);
		// Same mapping for the upper thumb: position 10 gives (10 - 9) * 1000 + 2000 = 3000, and
		// position 2 gives 2 * 100 + 200 = 400, the initial thumbs and defaults set in buildView.
		fHigh = Integer.toString ( (high < 9) ? high * 100 + 200 : (high >= 9) ? (high - 9) * 1000 + 2000 : 200);
		
		lowLabel.setText (fLow + " " + owner.resources.getString2 (LanguageManager.KEY_TITLE));
		highLabel.setText (fHigh + " " + owner.resources.getString2 (LanguageManager.KEY_TITLE));
		// Stored values are plain hertz without the label suffix, so Integer.parseInt in process
		// can read them.
		owner.settings.put (owner.lowFreqKey, fLow);
		owner.settings.put (owner.highFreqKey, fHigh);
	}
	
	private KaraokeEffect owner;
	private TextView lowLabel;
	private TextView highLabel;
}
