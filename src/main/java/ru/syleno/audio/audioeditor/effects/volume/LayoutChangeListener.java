/*
 * Keeps the volume page's peak editor showing the same stretch of audio as the main screen's
 * waveform each time the page's editor is laid out.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.actions.SubcontrolProvider;
import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.lang.MainController;

final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private VolumeFilter owner;

    LayoutChangeListener(VolumeFilter volumeFilter) {
        owner = volumeFilter;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The main editor's waveform: its visible length is its scale (samples per pixel) times its width.
        SubcontrolProvider mainScreen = MainController.getMainScreen();
        // If there is no main screen, the preview is left as it is.
        PeakEditor viewState = mainScreen != null ? (PeakEditor) mainScreen.getContentView() : null;
        if (viewState != null) {
            // The main view's visible sample count is spread over this editor's width. For
            // example, scale 100 at 800 px shown in a 400 px editor gives scale 200, and the
            // scroll position is then copied so both views start at the same sample.
            owner.peakEditor.setScale(Math.round((double) viewState.getScale() * viewState.getWidth() / owner.peakEditor.getWidth()));
            owner.peakEditor.setScrollPosition(viewState.getScrollPosition());
        }
    }
}
