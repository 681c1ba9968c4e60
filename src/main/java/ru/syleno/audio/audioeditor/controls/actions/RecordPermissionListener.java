/*
 * Drives the record toggle from toolbar state changes. Each incoming value is turned into a case
 * number through buttonStateMap. Case 2 requests the microphone permission and continues into
 * either RecorderWritePermissionRunnable or MicPermissionDeniedRunnable. Case 3 stops any active
 * recorder, cancels both timers, records the finished file in the recent list and persists the
 * recent paths and output location, then unlocks the controls and returns to IDLE.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.Permission;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class RecordPermissionListener implements ToolbarListener {
    /**
     * Both fields are package-visible so the runnables created here can reach the screen and the
     * settings store.
     */
    final RecorderScreen recorder;
    final SettingsStore settingsStore;

    RecordPermissionListener(RecorderScreen recorder, SettingsStore settingsStore) {
        this.recorder = recorder;
        this.settingsStore = settingsStore;
    }

    @Override
    public final void onStateChanged(int permissionResult) {
        // Values are 1-based: 1 reads slot 0, which maps to case 1. Likewise 2 leads to case 2 and
        // 3 leads to case 3, following the IDLE/START/STOP table.
        switch(RecorderSwitchMaps.buttonStateMap[permissionResult - 1]) {
            case 1: {
                return;
            }
            case 2: {
                this.recorder.context.requestPermission(Permission.USE_MIC, "android.permission.RECORD_AUDIO", new RecorderWritePermissionRunnable(this), new MicPermissionDeniedRunnable(this));
                return;
            }
            case 3: {
                if(this.recorder.activeRecorder != null) {

                    try {
                        Thread.sleep(1000L);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }

                    this.recorder.activeRecorder.stop();
                    // Both timers are cancelled, so no more level or time updates are posted.
                    this.recorder.levelTimer.cancel();
                    this.recorder.timeTimer.cancel();
                    this.recorder.recentPaths.add(this.recorder.activeRecorder.getFilePath());
                    recorder.addRecentFile(new File(this.recorder.activeRecorder.getFilePath()));
                    this.settingsStore.setValue(this.recorder, this.recorder.recentPrefKey, this.recorder.recentPaths);
                    // The chosen output location is saved only on this path, when an active
                    // recording was stopped.
                    this.settingsStore.setValue(this.recorder, this.recorder.locationPrefKey, this.recorder.locationList.getSelectedText());
                }

                // Controls are unlocked and the state is reset even when no recorder was active.
                RecorderScreen.unlockControls(recorder);
                this.recorder.recordState = RecordState.IDLE;
                break;
            }
            default:
                break;
        }
    }
}
