package ru.syleno.audio.audioeditor.controls.actions;

final class PermissionDeniedRunnable3 implements Runnable {
    private SaveClickListener3 clickListener;

    PermissionDeniedRunnable3(SaveClickListener3 saveClickListener3) {
        clickListener=saveClickListener3;
    }

    @Override
    public final void run() {
        clickListener.owner.controller.showMessageDialog(clickListener.owner.language.getMessage(clickListener.owner, FileSaveFooter.saveErrorKey), null, MessageType.ERROR, AlertType.OK, null, null);
    }
}
