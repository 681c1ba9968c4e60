package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;

final class FinishImportRunnable implements Runnable {

    private OnFileLoadedCallback owner;

    FinishImportRunnable(OnFileLoadedCallback owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        try {
            owner.owner.owner.editor.host.getToolbarController().getEffects().stop();
            owner.owner.owner.editor.host.getToolbarController().getEffects().start();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
