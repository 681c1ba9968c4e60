/*
 * On click, removes from the controller's recent-file list each entry of the owner's file list
 * whose path still exists on disk, then resets to the main screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.File;
import java.util.List;

final class DeleteSelectedClickListener implements View.OnClickListener
{
	private ChannelManager owner;
	
	DeleteSelectedClickListener(ChannelManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		for (PeakItem item : (List<PeakItem>) owner.fileEntries) {
           // Null items, null paths and paths no longer on disk are skipped, so their recent
           // entries stay.
           if (item != null && item.path != null) {
               File file = new File(item.path);
               if (file.exists()) {
                   owner.controller.removeRecentFile(item.path);
               }
           }
       }
       owner.controller.resetToMainScreen();
	}
}
