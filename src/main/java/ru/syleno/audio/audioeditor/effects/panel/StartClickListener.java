/*
 * Click handler that starts a generation run. It sets params from values, takes the current track,
 * and begins the edit session with the generator's prepare result. It then starts generate on a
 * new thread and shows a dialog with a FinishRunnable that starts export and a JoinRunnable that
 * stops, joins and rolls back.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

import java.io.IOException;

final class StartClickListener implements View.OnClickListener {
	final SampleGenerator samplerGeneratorInstance;
	
	StartClickListener(SampleGenerator generator) {
		samplerGeneratorInstance = generator;
	}

	@Override
	public final void onClick(View view) {
		samplerGeneratorInstance.params = samplerGeneratorInstance.values;
		samplerGeneratorInstance.track = samplerGeneratorInstance.context.getToolbarController().getCurrentTrack();
		boolean isReady = false;
		try {
			// If begin throws, isReady stays false, but the thread is still started and the dialog
			// still shown.
			isReady = samplerGeneratorInstance.context.getToolbarController().getEditSession().begin(samplerGeneratorInstance.prepare(null, samplerGeneratorInstance.values));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Thread thread = new Thread(new ProcessRunnable(this));
		thread.start();
		
		samplerGeneratorInstance.context.showDialog(samplerGeneratorInstance, null, samplerGeneratorInstance.project.getMessage(samplerGeneratorInstance, SampleGenerator.KEY_BY_SELECTORS), new FinishRunnable(this), isReady, new JoinRunnable(this,thread));
	}

}
