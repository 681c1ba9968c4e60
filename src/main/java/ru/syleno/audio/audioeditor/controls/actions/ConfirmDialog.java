package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.MainController;

/**
 * The screen shown instead of a job the flavor limits: the program's message in a message box,
 * whose OK goes back to the main screen.
 */
final class ConfirmDialog implements FooterPanel, View.OnClickListener {

    private final MainController host;
    private final ToolbarView toolbar;
    private final View footer;

    ConfirmDialog(MainController host) {
        this.host = host;
        this.toolbar = new ToolbarView(host);
        this.footer = new MessageBoxFooter(host, host.getResourceLoader().getMessage(host, MainController.fourthKey), this).getFooterView2();
    }

    @Override
    public void onClick(View v) {
        host.resetToMainScreen();
    }

    @Override
    public ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public View getFooterView() {
        return footer;
    }

    @Override
    public View getContentView() {
        return null;
    }
}
