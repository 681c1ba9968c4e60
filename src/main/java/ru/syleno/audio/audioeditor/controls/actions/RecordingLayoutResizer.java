/*
 * Sizes the recent-recordings list for the layout where the recording panels are shown. It
 * subtracts the quality, location and options rows and the anchor label, then the toolbar and
 * footer, from the screen height.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.LinearLayout;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.lang.MainController;

final class RecordingLayoutResizer implements Runnable {
    private RecorderScreen recorder;
    private TextView anchorView;

    RecordingLayoutResizer(RecorderScreen recorder, TextView anchorView) {
        this.recorder = recorder;
        this.anchorView = anchorView;
    }

    @Override
    public final void run() {
        LinearLayout qualityLayout = (LinearLayout) recorder.toolsView.findViewById(R.id.lt_recquality);
        LinearLayout locationLayout = (LinearLayout) recorder.toolsView.findViewById(R.id.lt_recfileloc);
        LinearLayout optionsLayout = (LinearLayout) recorder.toolsView.findViewById(R.id.lt_recoptions);
        // Total height of the four views above the list. Example: 200 + 120 + 180 + 60 = 560 px.
        int height = qualityLayout.getHeight() + locationLayout.getHeight() + optionsLayout.getHeight() + anchorView.getHeight();
        // Continuing the example, a 1920 px screen minus a 150 px toolbar, a 120 px footer and 560
        // px gives 1090 px for the list.
        height = MainController.getContext().getResources().getDisplayMetrics().heightPixels - recorder.getToolbar().getHeight() - recorder.getFooterLayout().getHeight() - height;
        recorder.recentList.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
        recorder.recentList.requestLayout();
    }
}
