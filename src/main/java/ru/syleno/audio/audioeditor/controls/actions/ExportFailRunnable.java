/*
 * Runs when write permission is refused and shows an error alert, with no further callbacks, whose
 * text the cutter's string provider gives for DirectCutter.messageKeyOne.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class ExportFailRunnable implements Runnable {
    private ExportPermissionListener listener;

    ExportFailRunnable(ExportPermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.footer.host.document.showMessageDialog(
                listener.footer.host.stringProvider.getMessage(listener.footer.host, DirectCutter.messageKeyOne),
                listener.footer.host, MessageType.ERROR, AlertType.ALERT, null, null);
    }
}
