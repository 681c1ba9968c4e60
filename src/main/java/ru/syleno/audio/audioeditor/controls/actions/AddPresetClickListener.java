/*
 * Opens a text-input screen titled with the localized add-preset message when the add button is
 * clicked; PresetNameConfirmListener, set as its apply listener, handles the entered name.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class AddPresetClickListener implements View.OnClickListener {
	
	final FilterFooter footer;
	
	AddPresetClickListener(FilterFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onClick(View view) {
		
		InputBoxFooter dialog = new InputBoxFooter(footer.editor, footer.localizer.getMessage(footer, FilterFooter.addPresetDialogKey), footer);
		dialog.setApplyListener(new PresetNameConfirmListener(this, dialog));
		footer.editor.setScreen(dialog);
		
	}
	
}
