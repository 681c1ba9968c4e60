/*
 * Renders spectrum data for the toolbar's clip from the peak editor's end marker to the clip's
 * last position, passing 4096 as the last argument.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.SpectrumSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ReadAudioRunnable implements Runnable {

    private EditorPanel editor;

    ReadAudioRunnable(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void run() {

        SpectrumSource spectrum = editor.host.getWorkspaceState();
        AudioSource clip = this.editor.host.getToolbarController().getClip();
        // For example, an end marker at 200 on a clip of length 1000 renders 200 to 999.
        long pos = editor.peakEditor.getEndMarker();
        spectrum.render(clip, new TimeRange(pos, clip.getLength() - 1), 4096);
    }
}
