/*
 * Follows the same sequence as FadeTask but uses VolumeRunTask and VolumeDoneTask. It prepares a
 * FadeEffect over the selection and records its undo entry, applies the effect on a new thread,
 * and shows a progress dialog whose completion starts export.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;
import java.util.Map;

import ru.syleno.audio.audioeditor.effects.volume.FadeEffect;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class VolumeApplyTask implements Runnable {
	final VolumeApplyClickListener parent;

	VolumeApplyTask(VolumeApplyClickListener parent) {
		this.parent=parent;
	}

	@Override
	public final void run() {
		FadeEffect fade=new FadeEffect(parent.host.host);
		try {
			parent.host.host.getToolbarController().getUndoHistory().record(fade.prepare(parent.host.host.getToolbarController().getSelection(), null));
		} catch (IOException e) {
			e.printStackTrace();
			parent.host.host.showMessageDialog(e.getMessage(), null, MessageType.ERROR, AlertType.NONE, null, null);
			// Returning here means a failed prepare starts neither the worker nor the dialog.
			return;
		}
		Thread worker=new Thread(new VolumeRunTask(this, fade));
		worker.start();
		parent.host.host.showDialogSimple(fade, null, (String) ((Map) fade.getTranslationMap().get(LanguageManager.SECTION_MESSAGE_TEXT)).get(FadeEffect.PARAM_KEY),
				new VolumeDoneTask(this), false);
	}
}
