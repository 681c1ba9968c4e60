package ru.syleno.audio.audioeditor.controls.actions;

final class RefreshRunnable2 implements Runnable {
    private ProcessClickListener controller;

    RefreshRunnable2(ProcessClickListener controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.controller.activity.resetToMainScreen();
    }
}
