/*
 * Mirrors the stereo enhancer's effect-strength slider into the owner's shared values map under
 * effectKey as a decimal string, and echoes it with a percent sign in the given text view.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class EffectSeekListener implements SeekBarListener 
{
	private StereoEnhancerEffect owner;
	private TextView valueView;
	
	EffectSeekListener(StereoEnhancerEffect owner, TextView valueView)
	{
		this.owner = owner;
		this.valueView = valueView;
	}
	
	@Override
	public final void onValueChanged(int value) 
	{
		String valueString = Integer.toString(value);
		owner.values.put(StereoEnhancerEffect.effectKey, valueString);
        valueView.setText(valueString + "%");
	}
}
