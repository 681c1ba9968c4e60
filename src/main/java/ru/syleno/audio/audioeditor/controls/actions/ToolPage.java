/*
 * Pages receive the editor through attach; FilterFooter forwards it to effects that implement this
 * interface.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.MainController;

public interface ToolPage {

	public void attach(MainController editor);

}
