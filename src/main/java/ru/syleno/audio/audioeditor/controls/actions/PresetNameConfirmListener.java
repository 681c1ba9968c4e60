package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.util.Set;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.lang.Configurable2;

final class PresetNameConfirmListener implements View.OnClickListener {
	
	private AddPresetClickListener addClickListener;
	
	private ExportTask presetDialog;
	
	PresetNameConfirmListener(AddPresetClickListener addClickListener, ExportTask presetDialog) {
		this.addClickListener = addClickListener;
		this.presetDialog = presetDialog;
	}
	
	@Override
    public final void onClick(View view) {
			
		Set presets = addClickListener.footer.editor.getSettingsStore().getPresetNames((Configurable2) addClickListener.footer.effect);
		if(presets != null && presets.contains(presetDialog.getName())) {
			String message = addClickListener.footer.localizer.getMessage(addClickListener.footer, FilterFooter.presetExistsKey) + " " + presetDialog.getName() + " " + addClickListener.footer.localizer.getMessage(addClickListener.footer, FilterFooter.presetExistsSuffixKey);
			addClickListener.footer.editor.showMessageDialog(message, this.presetDialog, DialogIcon.WARNING, DialogStyle.OK, null, null);
		} else {
			addClickListener.footer.editor.getSettingsStore().savePreset((Configurable2) addClickListener.footer.effect, presetDialog.getName(), addClickListener.footer.effect.getSettings());
			((DropDownAdapter) addClickListener.footer.presetList.getAdapter()).addItem(presetDialog.getName(), addClickListener.footer.effect.getSettings());
			addClickListener.footer.presetList.selectItem(presetDialog.getName());
			addClickListener.footer.removePresetButton.setEnabled(true);
		}
			
	}
  
}
