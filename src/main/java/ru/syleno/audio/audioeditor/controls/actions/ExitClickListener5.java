package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ExitClickListener5 implements View.OnClickListener {
	
	private FilterFooter footer;
	
	ExitClickListener5(FilterFooter footer) {
		this.footer = footer;
	}
	
	@Override
    public final void onClick(View view) {
    	footer.editor.refreshScreens();
	}
  
}
