package ru.syleno.audio.audioeditor.controls.actions;

public interface SubcontrolProvider extends ScreenCallback {
	
	public ScreenCallback getDelegate();

}
