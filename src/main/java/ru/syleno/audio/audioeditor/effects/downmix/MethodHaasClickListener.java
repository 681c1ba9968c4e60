/*
 * Selects the Haas method by writing haasMethodValue under methodKey in the owner's values. It
 * then restores full opacity and enables the left and right gain controls, which only the Haas
 * path of process reads.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;

final class MethodHaasClickListener implements View.OnClickListener 
{
	private StereoEnhancerEffect owner;
	
	MethodHaasClickListener(StereoEnhancerEffect owner)
	{
		this.owner = owner;
	}
		
	@Override
	public final void onClick(View arg0) 
	{
		owner.values.put(StereoEnhancerEffect.methodKey, StereoEnhancerEffect.haasMethodValue);
        owner.leftLabelView.setAlpha(1.0f);
        owner.rightLabelView.setAlpha(1.0f);
        owner.leftSlider.setEnabled(true);
        owner.rightSlider.setEnabled(true);    
        owner.leftValueView.setAlpha(1.0f);
        owner.rightValueView.setAlpha(1.0f);
	}
	
}
