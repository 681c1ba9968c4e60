/*
 * A CountDownTimer that dismisses its MessageView's dialog when the time runs out; onTick does
 * nothing, so the interval has no visible effect.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.os.CountDownTimer;

final class DismissTimer extends CountDownTimer
{
	private MessageView owner;
	
	DismissTimer(MessageView messageView, long millisInFuture,
			long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		owner = messageView;
	}
	
	@Override
	public final void onFinish()
	{
		owner.dialog.dismiss();
	}
	
	@Override
	public final void onTick(long millisUntilFinished)
	{
		
	}
}
