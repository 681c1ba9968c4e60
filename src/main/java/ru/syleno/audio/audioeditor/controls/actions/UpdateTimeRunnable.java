/*
 * Posted once a second by UpdateTimeTask. It advances the elapsed-time counter, shows it trimmed
 * to its first eight characters, and shows the size of the file currently being written in decimal
 * megabytes with the localized unit.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.widget.TextView;

import java.io.File;

import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class UpdateTimeRunnable implements Runnable {
    private UpdateTimeTask task;

    UpdateTimeRunnable(UpdateTimeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Uses getCurrentFilePath(), so the size shown is that of the file currently being
        // written.
        File file = new File(this.task.parent.parent.parent.recorder.activeRecorder.getCurrentFilePath());
        this.task.parent.parent.parent.recorder.elapsedTime.addFrames(100L);
        long length = file.length();
        // Only the first eight characters of the time string are shown.
        this.task.parent.parent.parent.recorder.durationView.setText(this.task.parent.parent.parent.recorder.elapsedTime.toString().substring(0, 8));
        TextView sizeView = this.task.parent.parent.parent.recorder.sizeView;
        StringBuilder text = new StringBuilder();
        String format = "%.2f";
        // Bytes are divided by 1,000,000, so 2,500,000 bytes shows as "2.50" followed by the unit.
        Object[] args = new Object[]{Float.valueOf(((float)length) / 1000000f)};
        text.append(String.format(format, args));
        text.append(" ");
        text.append(this.task.parent.parent.parent.recorder.resources.getString2(LanguageManager.UNIT_MB));
        sizeView.setText(text.toString());
    }
}
