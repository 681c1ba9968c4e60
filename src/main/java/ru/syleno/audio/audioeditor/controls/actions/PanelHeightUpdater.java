/*
 * Sizes the recent-recordings list to fill whatever screen height remains below the anchor label,
 * toolbar and footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.LinearLayout;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.lang.MainController;

final class PanelHeightUpdater implements Runnable {
    private RecorderScreen recorder;
    private TextView anchorView;

    PanelHeightUpdater(RecorderScreen recorder, TextView anchorView) {
        this.recorder = recorder;
        this.anchorView = anchorView;
    }

    @Override
    public final void run() {
        // Example: a 1920 px screen minus a 60 px anchor, a 150 px toolbar and a 120 px footer
        // leaves 1590 px. Views that have not been laid out yet report a height of 0.
        int height = MainController.getContext().getResources().getDisplayMetrics().heightPixels - anchorView.getHeight() - recorder.getToolbar().getHeight() - recorder.getFooterLayout().getHeight();
        // -1 is MATCH_PARENT, so the list spans the full width.
        recorder.recentList.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        recorder.recentList.requestLayout();
    }
}
