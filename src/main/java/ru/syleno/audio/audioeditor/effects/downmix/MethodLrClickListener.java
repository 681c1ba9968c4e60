/*
 * Selects the L+R method by writing lrMethodValue under methodKey. It then dims the left and right
 * labels and value views to half opacity and disables their sliders, because the L+R path of
 * process does not read the channel gains.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;

final class MethodLrClickListener implements View.OnClickListener 
{
	private StereoEnhancerEffect owner;
	
	MethodLrClickListener(StereoEnhancerEffect owner)
	{
		this.owner = owner;
	}	
	
	@Override
	public final void onClick(View arg0) 
	{
		owner.values.put(StereoEnhancerEffect.methodKey, StereoEnhancerEffect.lrMethodValue);
        owner.leftLabelView.setAlpha(0.5f);
        owner.rightLabelView.setAlpha(0.5f);
        owner.leftSlider.setEnabled(false);
        owner.rightSlider.setEnabled(false);   
        owner.leftValueView.setAlpha(0.5f);
        owner.rightValueView.setAlpha(0.5f);
	}	
}
