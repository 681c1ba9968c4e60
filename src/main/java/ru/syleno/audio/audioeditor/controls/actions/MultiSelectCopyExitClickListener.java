/*
 * Leaving copy mode puts the file panel back as the screen with its multi-select footer. It also
 * sets currentFooter to that footer so it matches the one shown.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class MultiSelectCopyExitClickListener implements View.OnClickListener
{
	private ToolbarSetupRunnable parent;
	
	MultiSelectCopyExitClickListener(ToolbarSetupRunnable parent)
	{
		this.parent = parent;
	}
	@Override
	public final void onClick(View view)
	{
		parent.parent.editor.controller.setScreen(parent.parent.editor);
		parent.parent.editor.controller.setFooterView(parent.parent.editor.multiFooter);
		parent.parent.editor.currentFooter = parent.parent.editor.multiFooter;
				
	}
}
