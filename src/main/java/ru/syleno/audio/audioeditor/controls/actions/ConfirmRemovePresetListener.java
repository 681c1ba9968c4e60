/*
 * Handles the yes answer to the remove-preset question by deleting the selected preset's stored
 * history entry and dropping that name from the drop-down's adapter.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;

final class ConfirmRemovePresetListener implements View.OnClickListener {
	
	private RemovePresetClickListener removeListener;
	
	ConfirmRemovePresetListener(RemovePresetClickListener removeListener) {
		this.removeListener = removeListener;
	}
	
	@Override
    public final void onClick(View view) {
		// A selected name with no stored history, such as a built-in preset from the effect, is
		// left both in the store and in the list.
		if(removeListener.footer.editor.getSettingsStore().getHistory((SettingsOwner) removeListener.footer.effect, removeListener.footer.presetList.getSelectedName()) != null) {
			removeListener.footer.editor.getSettingsStore().removeHistory((SettingsOwner) removeListener.footer.effect, removeListener.footer.presetList.getSelectedName());
			((DropDownAdapter) removeListener.footer.presetList.getAdapter()).removeItem(removeListener.footer.presetList.getSelectedName());
		}
	}
  
}
