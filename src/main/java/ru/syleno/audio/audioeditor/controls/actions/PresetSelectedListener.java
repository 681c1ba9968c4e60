/*
 * Applies the chosen preset's settings map to the effect, and enables the remove button only when
 * the selected name has a saved history entry, leaving built-in presets unremovable.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.Map;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;

final class PresetSelectedListener implements DropDownListener {
	
	private FilterFooter footer;
	
	PresetSelectedListener(FilterFooter footer) {
		this.footer = footer;
	}

	@Override
	public final void onItemSelected(String id, Object object) {
		footer.removePresetButton.setEnabled(footer.editor.getSettingsStore().getHistory((SettingsOwner) footer.effect, footer.presetList.getSelectedName()) != null);
		footer.effect.applySettings((Map) object);
	}
	
}
