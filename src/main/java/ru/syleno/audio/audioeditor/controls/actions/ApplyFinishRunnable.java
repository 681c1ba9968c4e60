/*
 * Finishing step after an apply: if the toolbar controller's cache holds unwritten changes, it is
 * flushed and then closed, in that order; an IOException from either call is only printed.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class ApplyFinishRunnable implements Runnable {
	
	private FilterApplyClickListener applyClick;
	
	ApplyFinishRunnable(FilterApplyClickListener applyClick) {
		this.applyClick = applyClick;
	}

	@Override
	public final void run() {
		if(applyClick.footer.editor.getToolbarController().getCache().isDirty()) {
			try {
				applyClick.footer.editor.getToolbarController().getCache().flush();
				applyClick.footer.editor.getToolbarController().getCache().close();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	}
	
}
