package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;

final class LayoutChangeListener implements View.OnLayoutChangeListener {

    private VolumeFilter owner;

    LayoutChangeListener(VolumeFilter volumeFilter) {
        owner = volumeFilter;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (owner.host.getToolbarController().getViewState() != null) {
            owner.peakEditor.setScale(Math.round(owner.host.getToolbarController().getViewState().getVisibleLength() / owner.peakEditor.getWidth()));
            owner.peakEditor.setScrollPosition(owner.host.getToolbarController().getViewState().getScrollPosition());
        }
    }
}
