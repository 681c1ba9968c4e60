/*
 * Records each new slider position as a decimal string under DownmixEffect.KEY_FL in the owner's
 * params map and shows it, followed by a percent sign, in the supplied view.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class FirstParamSeekListener implements SeekBarListener 
{
	private DownmixEffect owner;
	private TextView valueView;
	
	FirstParamSeekListener(DownmixEffect owner, TextView valueView)
	{
		this.owner = owner;
		this.valueView = valueView;
	}
	
	@Override
	public final void onValueChanged(int value) 
	{
		owner.params.put(DownmixEffect.KEY_FL, Integer.toString(value));
		valueView.setText(Integer.toString(value) + "%");
	}

}
