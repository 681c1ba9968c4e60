/*
 * Stores the left-gain slider value as a string under leftKey in the owner's values map and shows
 * it as a percent in the owner's leftValueView.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class LeftSeekListener implements SeekBarListener 
{
	private StereoEnhancerEffect owner;
	
	LeftSeekListener(StereoEnhancerEffect owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onValueChanged(int value) 
	{
		String valueString = Integer.toString(value);
		owner.values.put(StereoEnhancerEffect.leftKey, valueString);
		owner.leftValueView.setText(valueString + "%");
	}
}
