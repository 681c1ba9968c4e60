/*
 * Closing the filter footer only refreshes the editor's screens; nothing is prepared, stored or
 * applied.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class FilterExitClickListener implements View.OnClickListener {
	
	private FilterFooter footer;
	
	FilterExitClickListener(FilterFooter footer) {
		this.footer = footer;
	}
	
	@Override
    public final void onClick(View view) {
    	footer.editor.refreshScreens();
	}
  
}
