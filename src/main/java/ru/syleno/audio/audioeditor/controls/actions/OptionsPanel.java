/*
 * Screen that hosts one options panel, looked up by name, with a toolbar of exit, apply and reset
 * buttons and an empty footer container. Exit refreshes the controller's screens, reset calls the
 * panel's reset, and apply goes to OptionsApplyClickListener, which can reach the callback through
 * the package-visible field. Button captions come from the language manager, using keys from a
 * static translation map built on first use.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class OptionsPanel implements FooterPanel, Configurable {
    private static final String exitKey = StringDecoder.ds(new byte[]{});
    private static final String applyKey = StringDecoder.ds(new byte[]{});
    private static final String resetKey = StringDecoder.ds(new byte[]{});
    private static final String itemKey = StringDecoder.ds(new byte[]{});
    /**
     * Static, so it is built once and shared by all instances.
     */
    private static Map extras;

    MainController controller;
    ResultCallback callback;
    private LanguageManager languageManager;
    PanelBase panel;
    private ToolbarView toolbar;
    private RelativeLayout container;

    public OptionsPanel(MainController controller, String panelName, ResultCallback callback) {
        this.controller = controller;
        languageManager = controller.getResourceLoader();
        this.callback = callback;
        // panel is created only for a non-null, non-empty name; otherwise it stays null.
        if (panelName != null && panelName.length() > 0) {
            panel = PanelBase.createPanelWith(panelName, controller);
        }
        toolbar = new ToolbarView(controller);
        toolbar.addPlainButton(R.drawable.toolbar_icon_exit, new CloseClickListener(this),
                languageManager.getCaption(this, exitKey));
        // The spacer sits between the exit button and the apply and reset buttons.
        toolbar.addSpacer();
        toolbar.addPlainButton(R.drawable.toolbar_icon_apply, new OptionsApplyClickListener(this),
                languageManager.getCaption(this, applyKey));
        toolbar.addPlainButton(R.drawable.toolbar_icon_defaults, new ResetClickListener(this),
                languageManager.getCaption(this, resetKey));
        // An empty RelativeLayout serves as the footer view.
        container = new RelativeLayout(controller.getContext());
    }

    @Override
    public final ToolbarView getToolbar() {
        return toolbar;
    }

    @Override
    public final View getContentView() {
        // Returns the hosted panel's own view, so a panel must have been created from a non-empty
        // name.
        return panel.getView();
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.ds(new byte[]{});
    }

    @Override
    public final View getFooterView() {
        return container;
    }

    @Override
    public final Map getTranslationMap() {
        HashMap saveBtnNames;
        if (extras == null) {
            saveBtnNames = new HashMap();
            saveBtnNames.put(exitKey, StringDecoder.ds(new byte[]{}));
            saveBtnNames.put(applyKey, StringDecoder.ds(new byte[]{}));
            saveBtnNames.put(resetKey, StringDecoder.ds(new byte[]{}));
            Map items = new HashMap();
            items.put(itemKey, StringDecoder.ds(new byte[]{}));
            extras = new HashMap();
            // The button caption keys go in the menu section, read with getCaption.
            extras.put(LanguageManager.SECTION_MENU, saveBtnNames);
            // The item section holds the single itemKey entry.
            extras.put(LanguageManager.SECTION_ITEM, items);
        }
        return extras;
    }
}
