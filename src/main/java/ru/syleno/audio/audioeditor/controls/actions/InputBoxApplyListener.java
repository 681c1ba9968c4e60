/*
 * Apply-button handler for InputBoxFooter: stores the typed text as the footer's result, refreshes
 * the screens, then forwards the click to the footer's apply listener.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class InputBoxApplyListener implements View.OnClickListener {
	private InputBoxFooter footer;

	InputBoxApplyListener(InputBoxFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onClick(View v) {
		footer.result = footer.inputField.getText().toString();
		footer.activity.refreshScreens();
		footer.applyListener.onClick(v);
	}
}
