/*
 * Starts a recording once permissions allow it. It marks the screen RECORDING, saves the chosen
 * quality index, locks the controls, takes a copy of the chosen format settings, builds the
 * encoder panel and the target path, and creates a Recorder, with auto-split when that box is
 * checked. If prepare succeeds, it starts recording with an optional auto-stop, a 100 ms level
 * timer, a 1 s clock timer and a callback, all posting through one Handler; otherwise it resets
 * the button, returns to IDLE and shows an error.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.os.Handler;

import java.util.Timer;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.recording.Recorder;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class StartRecordingRunnable implements Runnable {
    /**
     * Package-visible so the timer tasks and the callback can reach the screen and the settings
     * store.
     */
    final RecorderWritePermissionRunnable parent;

    StartRecordingRunnable(RecorderWritePermissionRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.recorder.recordState = RecordState.RECORDING;
        // The quality index is stored as a string before any check, so the choice is remembered
        // even if starting fails.
        this.parent.parent.settingsStore.setValue(this.parent.parent.recorder, this.parent.parent.recorder.qualityPrefKey, Integer.toString(this.parent.parent.recorder.qualityList.getSelectedIndex()));

        FormatConfig config = null;
        RecorderScreen.lockControls(this.parent.parent.recorder);
        // The last entry of the quality list stands for the saved custom settings
        if(this.parent.parent.recorder.qualityList.getSelectedIndex() == this.parent.parent.recorder.qualityAdapter.getCount() - 1) {
            // With no saved custom session yet, the first quality item is kept as the session and
            // used as the starting point.
            if(this.parent.parent.recorder.savedSession == null) {
                this.parent.parent.recorder.savedSession = (FormatConfig) this.parent.parent.recorder.qualityList.getItem(0);
            }

            // Recording uses the object returned by copy(), not the stored session.
            config = this.parent.parent.recorder.savedSession.copy();
        }
        else {
            config = ((FormatConfig)this.parent.parent.recorder.qualityList.getSelectedItem()).copy();
        }

        // The panel is created from the format so that its info can supply the file extension in
        // the next step.
        PanelBase panel = PanelBase.createPanel(config.format);
        // Decoded directory plus "/" plus the generated name and the encoder's extension, e.g. "/sdcard/Rec" + "/" + name + ".opus".
        this.parent.parent.recorder.selectedPath = FileTaskController.decodePath(this.parent.parent.recorder.locationList.getSelectedText()) + "/" + RecorderScreen.createTimestamp(this.parent.parent.recorder) + "." + panel.getInfo().getItems()[0];
        // Encoder parameters are applied after the path has been built from the panel's info.
        panel.applyParams(config.extras);
        if(this.parent.parent.recorder.autoSplitCheck.isChecked()) {
            // The split variant also takes the auto-split time and a string produced by
            // StringDecoder.ds.
            this.parent.parent.recorder.activeRecorder = new Recorder(this.parent.parent.recorder.selectedPath, panel, config.sampleRate, config.getChannels(), config.bitrate, this.parent.parent.recorder.autoSplitTimeEdit.getTime(), StringDecoder.ds(new byte[]{-40, -126, 49, -2, 50, -31, 50, 99, 121, -11, -20, 126, -120, 0}));
        }
        else {
            this.parent.parent.recorder.activeRecorder = new Recorder(this.parent.parent.recorder.selectedPath, panel, config.sampleRate, config.getChannels(), config.bitrate);
        }

        // A false result from prepare() leads to the error branch, and nothing is started.
        if(this.parent.parent.recorder.activeRecorder.prepare()) {
            if(this.parent.parent.recorder.autoStopCheck.isChecked()) {
                Timecode stopTime = this.parent.parent.recorder.autoStopTimeEdit.getTime();
                this.parent.parent.recorder.activeRecorder.setStopTime(stopTime);
            }

            this.parent.parent.recorder.activeRecorder.start();
            // new Handler() binds to the looper of the calling thread, so every runnable posted by
            // the timers and the callback runs on this thread.
            Handler handler = new Handler();
            this.parent.parent.recorder.levelTimer = new Timer();
            // The first level update runs at once, then one every 100 ms.
            this.parent.parent.recorder.levelTimer.scheduleAtFixedRate(new UpdatePeakTask(this, handler), 0L, 100L);
            // The clock is zeroed before the 1 s timer begins, so the displayed duration starts
            // from zero.
            this.parent.parent.recorder.elapsedTime.setTime(0, 0, 0, 0);
            this.parent.parent.recorder.timeTimer = new Timer();
            this.parent.parent.recorder.timeTimer.scheduleAtFixedRate(new UpdateTimeTask(this, handler), 0L, 1000L);
            this.parent.parent.recorder.activeRecorder.setListener(new RecordingCallback(this, handler));
        }
        else {
            // Undoes the RECORDING state set at the top; the controls locked earlier are not
            // unlocked on this path.
            this.parent.parent.recorder.playButton.reset();
            this.parent.parent.recorder.recordState = RecordState.IDLE;
            this.parent.parent.recorder.context.showMessageDialog(this.parent.parent.recorder.resources.getMessage(this.parent.parent.recorder, RecorderScreen.MSG_RECORDING_FAILED), null, MessageType.ERROR, AlertType.OK, null, null);
        }
    }
}
