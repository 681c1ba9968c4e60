package ru.syleno.audio.audioeditor.lang;

import android.view.View;

import java.io.File;
import java.util.List;

/**
 * Shares the checked items: they are encoded in the chosen format into a fresh folder of the
 * output directory on a worker thread under a progress dialog, then handed to the share sheet.
 * The output directory lies in the app's own folder, so the app-folder warning comes first.
 */
final class ShareClickListener implements View.OnClickListener {
    private SenderPage page;

    ShareClickListener(SenderPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        final List items = SenderPage.getSelectedItems(page);
        if (items.isEmpty() || page.panel == null || page.callback == null || !SenderPage.isSendAllowed(page, items)) {
            return;
        }
        page.appContext.runWhenIdle(new Runnable() {
            @Override
            public void run() {
                share(items);
            }
        });
    }

    private void share(final List items) {
        File dir = new File(page.getOutputDir(), page.timestamp);
        dir.mkdirs();
        final String directory = dir.getPath() + "/";
        final Callback callback = page.callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.export(items, page.panel, directory);
            }
        }).start();
        page.appContext.showDialogSimple(callback, page, "", new Runnable() {
            @Override
            public void run() {
                page.appContext.setScreen(page);
                SenderPage.shareFiles(page, callback.getFiles());
            }
        }, false);
    }
}
