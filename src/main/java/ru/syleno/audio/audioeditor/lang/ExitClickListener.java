package ru.syleno.audio.audioeditor.lang;

import android.view.View;

/** Leaves the share page for the page it was opened from (or the editor). */
final class ExitClickListener implements View.OnClickListener {
    private SenderPage page;

    ExitClickListener(SenderPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        if (page.parentPage != null) {
            page.appContext.setScreen(page.parentPage);
        } else {
            page.appContext.resetToMainScreen();
        }
    }
}
