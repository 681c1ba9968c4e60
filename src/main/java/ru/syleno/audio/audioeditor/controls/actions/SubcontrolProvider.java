/*
 * A footer panel that exposes another FooterPanel through getDelegate.
 */
package ru.syleno.audio.audioeditor.controls.actions;

public interface SubcontrolProvider extends FooterPanel {
	
	public FooterPanel getDelegate();

}
