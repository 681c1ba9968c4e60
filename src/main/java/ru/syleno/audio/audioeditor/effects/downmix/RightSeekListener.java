/*
 * Stores the right-gain slider value as a string under rightKey in the owner's values map and
 * shows it with a percent sign in rightValueView.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class RightSeekListener implements SeekBarListener 
{
	private StereoEnhancerEffect owner;
	
	RightSeekListener(StereoEnhancerEffect owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onValueChanged(int value) 
	{
		String valueString = Integer.toString(value);
		owner.values.put(StereoEnhancerEffect.rightKey, valueString);
		owner.rightValueView.setText(valueString + "%");
	}

}
