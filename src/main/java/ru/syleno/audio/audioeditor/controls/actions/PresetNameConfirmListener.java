/*
 * Handles confirmation of the add-preset name dialog. A name already saved for the effect triggers
 * a warning made of the localized prefix, the name and the suffix; otherwise the effect's current
 * settings are stored under that name, added to the drop-down and selected, and the remove button
 * is enabled.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.Set;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;

final class PresetNameConfirmListener implements View.OnClickListener {
	
	private AddPresetClickListener addClickListener;
	
	private InputBoxFooter presetDialog;
	
	PresetNameConfirmListener(AddPresetClickListener addClickListener, InputBoxFooter presetDialog) {
		this.addClickListener = addClickListener;
		this.presetDialog = presetDialog;
	}
	
	@Override
    public final void onClick(View view) {
			
		Set presets = addClickListener.footer.editor.getSettingsStore().getHistoryKeys((SettingsOwner) addClickListener.footer.effect);
		// Only saved names are checked, so a name equal to a built-in preset is accepted.
		if(presets != null && presets.contains(presetDialog.getResult())) {
			String message = addClickListener.footer.localizer.getMessage(addClickListener.footer, FilterFooter.presetExistsKey) + " " + presetDialog.getResult() + " " + addClickListener.footer.localizer.getMessage(addClickListener.footer, FilterFooter.presetExistsSuffixKey);
			addClickListener.footer.editor.showMessageDialog(message, this.presetDialog, MessageType.WARNING, AlertType.OK, null, null);
		} else {
			addClickListener.footer.editor.getSettingsStore().setHistory((SettingsOwner) addClickListener.footer.effect, presetDialog.getResult(), addClickListener.footer.effect.getSettings());
			((DropDownAdapter) addClickListener.footer.presetList.getAdapter()).addItem(presetDialog.getResult(), addClickListener.footer.effect.getSettings());
			addClickListener.footer.presetList.selectItem(presetDialog.getResult());
			// The new item is a saved preset, so removing it is allowed.
			addClickListener.footer.removePresetButton.setEnabled(true);
		}
			
	}
  
}
