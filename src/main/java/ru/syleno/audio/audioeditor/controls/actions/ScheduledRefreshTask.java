/*
 * On each timer tick, passes a PositionUpdateRunnable built on this task to
 * MainController.runOnUiThread2; the task does no other work.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.TimerTask;
import ru.syleno.audio.audioeditor.lang.MainController;

final class ScheduledRefreshTask extends TimerTask {

    final PlaybackTimerStarter editor;

    ScheduledRefreshTask(PlaybackTimerStarter editor){

        this.editor = editor;
    }

    @Override
    public final void run() {

        MainController.runOnUiThread2(new PositionUpdateRunnable(this));
    }
}
