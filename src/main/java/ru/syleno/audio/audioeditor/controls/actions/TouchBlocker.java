/*
 * Touch listener that consumes every touch event by returning true, so the view it is set on does
 * no further handling of touches.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener
{
	private FilePropertiesView owner;
	
	TouchBlocker(FilePropertiesView owner)
	{
		this.owner = owner;
	}
	
	@Override
    public final boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}							
}
