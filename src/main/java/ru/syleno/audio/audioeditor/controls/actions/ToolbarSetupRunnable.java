/*
 * Switches the panel into copy mode. It builds a new toolbar with an exit button, rewires the copy
 * button to confirm the copy and gives it a copy icon, then shows the copy footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;

final class ToolbarSetupRunnable implements Runnable
{
	final ManageClickListener parent;
	
	ToolbarSetupRunnable(ManageClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void run()
	{
	
		ToolbarView toolbar = new ToolbarView(parent.editor.controller);
		toolbar.addIconButton(R.drawable.toolbar_icon_exit, new MultiSelectCopyExitClickListener(this));
		parent.editor.copyButton.setOnClickListener(new MultiSelectCopyConfirmClickListener(this));
		
		
		// currentFooter is set together with setFooterView so the panel knows which footer is
		// showing.
		parent.editor.controller.setFooterView(((FileOpenPanel) parent.editor).copyFooter);
		parent.editor.currentFooter = ((FileOpenPanel) parent.editor).copyFooter;
		
		
		parent.editor.copyButton.setIcon(R.drawable.toolbar_icon_fileexplorer_copy);
		
		parent.editor.controller.setToolbarView(toolbar);
		
		// Copy starts enabled only if the selected destination is writable.
		String dir=((FileOpenPanel) parent.editor).destDropDown.getValue();
		parent.editor.copyButton.setEnabled(ru.syleno.audio.audioeditor.lang.FileTaskController.canWriteTo(dir));
	
	}
}
