/*
 * Renders the footer's effect, with the settings it holds when run, over the toolbar controller's
 * current selection of the footer's audio source.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ApplyWorkerRunnable implements Runnable {

	private FilterApplyClickListener applyClick;
	
	ApplyWorkerRunnable(FilterApplyClickListener applyClick) {
		this.applyClick = applyClick;
	}
	
	@Override
	public final void run() {
		applyClick.footer.renderer.render(applyClick.footer.effect, applyClick.footer.effect.getSettings(), applyClick.footer.editor.getToolbarController().getSelection(), applyClick.footer.audioSource);			
	}
	
}
