/*
 * Applies the footer's effect to the current selection: the effect prepares a result, the result
 * goes into the controller's cache, and a worker thread runs while a progress dialog follows the
 * renderer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.EffectRenderer;

final class FilterApplyClickListener implements View.OnClickListener {
	
	final FilterFooter footer;
	
	FilterApplyClickListener(FilterFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onClick(View view) {
		if(null != null) {
			Effect effect = footer.effect;
			effect = footer.effect;
			footer.editor.refreshScreens();
			return;
		}
		// Every click replaces the footer's renderer with a new one, which is then passed to the
		// dialog.
		footer.renderer = new EffectRenderer();
		ProcessResult result = footer.effect.prepare(footer.editor.getToolbarController().getSelection(), footer.effect.getSettings());
		boolean replace = false;
		if(result != null) {
			try {
				// The cache's answer becomes the dialog's replace flag; a null result or an
				// IOException leaves the flag false.
				replace = footer.editor.getToolbarController().getCache().store(result);
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		new Thread(new ApplyWorkerRunnable(this)).start();
		footer.editor.showDialog(footer.renderer, null, footer.localizer.getMessage(footer, FilterFooter.applyingMessageKey) + " " + footer.effect.getName() + "...", footer.applyCallback, replace, new ApplyFinishRunnable(this));
	}

}
