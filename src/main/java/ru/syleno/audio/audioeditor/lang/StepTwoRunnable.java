package ru.syleno.audio.audioeditor.lang;

import java.io.File;

/** Deleting: shows the file and the queue's progress on the progress panel (UI thread). */
final class StepTwoRunnable implements Runnable {
    private FileTaskController controller;
    private FileOperation op;
    private int index;

    StepTwoRunnable(FileTaskController controller, FileOperation op, int index) {
        this.controller = controller;
        this.op = op;
        this.index = index;
    }

    @Override
    public final void run() {
        controller.footerView.setFooterText(new File(op.paths[0]).getName());
        controller.footerView.setProgress(index * 100 / controller.pendingTasks.size());
    }
}
