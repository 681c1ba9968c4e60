/*
 * On click, makes one layout visible and collapses the other with GONE so it takes no space. It
 * then records VALUE_MONO under KEY_MODE in the owner's params; which layout is shown and which is
 * hidden is fixed at construction.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;
import android.widget.LinearLayout;

final class ShowLayoutClickListener implements View.OnClickListener 
{
	private LinearLayout visibleLayout;
	private LinearLayout hiddenLayout;
	private DownmixEffect owner;
	
	ShowLayoutClickListener(DownmixEffect owner, LinearLayout visibleLayout, LinearLayout hiddenLayout)
	{
		this.owner = owner;
		this.visibleLayout = visibleLayout;
		this.hiddenLayout = hiddenLayout;
	}
	
	@Override
	public final void onClick(View v) 
	{
		visibleLayout.setVisibility(LinearLayout.VISIBLE);
		hiddenLayout.setVisibility(LinearLayout.GONE);
		owner.params.put(DownmixEffect.KEY_MODE, DownmixEffect.VALUE_MONO);
	}
}
