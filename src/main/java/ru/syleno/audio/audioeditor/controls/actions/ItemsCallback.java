/*
 * Callback that receives an array of item strings once they are ready.
 */
package ru.syleno.audio.audioeditor.controls.actions;

public interface ItemsCallback
{
	void onItemsReady(String[] items);
}
