/*
 * Cancel-button handler for InputBoxFooter: refreshes the screens and forwards the click to the
 * cancel listener only if one is set, leaving the result untouched.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class InputBoxCancelListener implements View.OnClickListener {
	private InputBoxFooter footer;

	InputBoxCancelListener(InputBoxFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onClick(View v) {
		footer.activity.refreshScreens();
		if (footer.cancelListener != null)
			footer.cancelListener.onClick(v);
	}
}
