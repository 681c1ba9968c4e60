package ru.syleno.audio.audioeditor.lang;

import java.io.File;

/** Name conflict: shows the skip / overwrite / cancel footer for the target file (UI thread). */
final class AwaitChoiceRunnable implements Runnable {
    private FileTaskController controller;
    private FooterListener footer;
    private FileOperation op;

    AwaitChoiceRunnable(FileTaskController controller, FooterListener footer, FileOperation op) {
        this.controller = controller;
        this.footer = footer;
        this.op = op;
    }

    @Override
    public final void run() {
        controller.footerView.setFooterText(new File(op.paths[op.paths.length - 1]).getName());
        footer.onShow();
    }
}
