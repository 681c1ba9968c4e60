/*
 * Receives a save request: the target path, the chosen encoder panel and its parameter map.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.Map;

import ru.syleno.audio.audioeditor.encoders.PanelBase;

public interface SaveCallback {

	void save(String rootFolder, PanelBase filter, Map params);

}
