/*
 * Screen panel for the markers settings view: a toolbar with exit and apply buttons, the owner's
 * root view as content, and a plain grey footer.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.MainController;

final class ToolbarPanel implements FooterPanel {
    final MarkersSettingsListener screen;
    private FooterPanel panel;

    ToolbarPanel(MarkersSettingsListener screen, FooterPanel panel) {
        this.screen = screen;
        this.panel = panel;
    }

    @Override
    public final ToolbarView getToolbar() {
        // A new toolbar is built on every call; the wrapped panel becomes its listener, and the
        // apply caption comes from the owner's localizer.
        ToolbarView toolbar = new ToolbarView(screen.owner.activity);
        toolbar.setListener(panel);
        toolbar.addIconButton(R.drawable.toolbar_icon_exit, new MarkersSettingsExitClickListener(this));
        toolbar.addSpacer();
        toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new MarkersSettingsApplyClickListener(this), screen.owner.localizer.getCaption(screen.owner, MarkersFooter.packageKey));
        return toolbar;
    }

    @Override
    public final View getContentView() {
        return screen.owner.root;
    }

    @Override
    public final View getFooterView() {
        MainController controller = screen.owner.activity;
        Context appContext = MainController.getContext();
        // Each call returns a new empty layout whose only purpose is to show the grey gradient
        // background.
        LinearLayout footerView = new LinearLayout(appContext);
        footerView.setBackgroundResource(R.drawable.bg_greygradient);
        return footerView;
    }
}
