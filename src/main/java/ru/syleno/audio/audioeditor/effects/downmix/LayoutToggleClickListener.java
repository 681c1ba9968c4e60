/*
 * Click handler that hides the first layout, shows the second, and stores the stereo value under
 * the downmix effect's mode key in its params map, so the mode follows the visible layout.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;
import android.widget.LinearLayout;

final class LayoutToggleClickListener implements View.OnClickListener {
	
	private DownmixEffect effect;
	
	private LinearLayout hiddenLayout, shownLayout;
	
	LayoutToggleClickListener(DownmixEffect ef, LinearLayout hidden, LinearLayout shown) {
		effect = ef;
		hiddenLayout = hidden;
		shownLayout = shown;
	}

	@Override
	public final void onClick(View view) {
		hiddenLayout.setVisibility(View.GONE);
		shownLayout.setVisibility(View.VISIBLE);
		effect.params.put(DownmixEffect.KEY_MODE, DownmixEffect.VALUE_STEREO);
	}
	
}
