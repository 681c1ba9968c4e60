/*
 * Asks a yes/no question naming the selected preset, e.g. the localized prefix followed by "
 * Warm?"; the ConfirmRemovePresetListener passed with it performs the removal.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RemovePresetClickListener implements View.OnClickListener {
	
	final FilterFooter footer;
	
	RemovePresetClickListener(FilterFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onClick(View view) {
		
		String message = footer.localizer.getMessage(footer, FilterFooter.removeConfirmKey) + " " + footer.presetList.getSelectedName() + "?";
		footer.editor.showMessageDialog(message, footer, MessageType.QUESTION, AlertType.YES_NO, new ConfirmRemovePresetListener(this), null);
		
	}
	
}
