/*
 * Opens the downmix effect screen on the editor's controller. An EffectDoneRunnable is attached
 * before the screen is shown, to run when the effect finishes.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.effects.downmix.DownmixEffect;

final class DownmixClickListener implements View.OnClickListener {
	final EditorPanel host;

	DownmixClickListener(EditorPanel host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		DownmixEffect applicator=new DownmixEffect(host.host);
		applicator.setOnFinished(new EffectDoneRunnable(this));
		host.host.setScreen(applicator);
	}
}
