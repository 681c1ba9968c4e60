/*
 * Resets the fine cursor to the first sample by setting the sample field to 0, the time field to a
 * zero timecode string, and the end marker to 0.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ZeroStartClickListener implements View.OnClickListener {

    private EditorPanel owner;

    ZeroStartClickListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.fineSampleEdit.setText("0");
        owner.fineTimeEdit.setTimeText("00:00:00.00");
        owner.peakEditor.setEndMarker(0);
    }
}
