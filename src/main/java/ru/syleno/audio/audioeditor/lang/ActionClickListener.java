package ru.syleno.audio.audioeditor.lang;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.Task;

/** The cancel button of a progress panel: stops the task and runs what undoes its start. */
final class ActionClickListener implements View.OnClickListener {

    private final MainController controller;
    private final Task task;
    private final Runnable onCancel;

    ActionClickListener(MainController controller, Task task, Runnable onCancel) {
        this.controller = controller;
        this.task = task;
        this.onCancel = onCancel;
    }

    @Override
    public void onClick(View v) {
        task.stop();
        if (onCancel != null) {
            onCancel.run();
        }
    }
}
