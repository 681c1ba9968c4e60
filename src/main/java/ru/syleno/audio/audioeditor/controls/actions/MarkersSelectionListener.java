/*
 * On each marker selection, enables the name and timecode editors, fills them from the selected
 * marker, and sets removeButton's state from whether a marker is selected.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.tools.MarkersListener;

final class MarkersSelectionListener implements MarkersListener {
	private MarkersFooter owner;

	MarkersSelectionListener(MarkersFooter _owner) {
		owner = _owner;
	}

	@Override
	public final void onSelectionChanged(int position) {
		owner.nameEditor.setEnabled(true);
		owner.timeCodeEditor.setEnabled(true);
		owner.nameEditor.setText(owner.markersList.getSelectedMarker().getLabel());
		// The marker value goes through toPixel with the audio source's sample rate before it is
		// shown.
		owner.timeCodeEditor.setTimecode(owner.markersList.getSelectedMarker()
				.toPixel(
						owner.activity.getToolbarController().getAudioSource()
								.getSampleRate()));
		owner.removeButton.setEnabled(owner.markersList.getSelectedMarker() != null);
	}
}
