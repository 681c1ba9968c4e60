/*
 * Describes one screen section as a toolbar, a footer view and a content view; InputBoxFooter
 * returns null for its content view.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.Serializable;

import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;

public interface FooterPanel extends Serializable {
	ToolbarView getToolbar();

	View getFooterView();

	View getContentView();
}
