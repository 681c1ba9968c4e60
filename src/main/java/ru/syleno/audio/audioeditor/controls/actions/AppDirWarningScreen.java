/*
 * A one-time warning panel about the app folder, shown as a black, centred, vertical column: icon,
 * message text and an OK button. Whether the user has acknowledged it is kept in two places that
 * must agree: the in-memory confirmed flag and the stored setting knowAboutAppDir ("1"
 * acknowledged, "0" by default from createValueMap). The constructor loads the flag from the
 * setting, AppDirOkListener sets both to acknowledged, and resetAcknowledgement sets both back.
 * The message text comes from the resource loader, with getTranslationMap supplying the English
 * default.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.std.Button;
import ru.syleno.audio.audioeditor.controls.std.ButtonStyle;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.lang.Configurable;
import ru.syleno.audio.audioeditor.lang.SettingsOwner;
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;

public final class AppDirWarningScreen
        implements FooterPanel, Configurable, SettingsOwner {
    private final String acknowledgedKey = "knowAboutAppDir";
    private final String messageKey = "message";
    /**
     * Package-private so AppDirOkListener can set it when OK is tapped.
     */
    boolean confirmed = false;
    /**
     * Optional; null means the OK handler skips the callback.
     */
    Runnable dismissListener;
    private float density;
    private LinearLayout emptyView;
    private Map defaultSettings;
    private Button okButton;
    private LinearLayout rootLayout;
    private TextView messageView;
    private Map defaultStrings;
    private ToolbarView toolbar;
    /**
     * Package-private so AppDirOkListener can reach the settings store and refresh screens.
     */
    MainController app;

    public AppDirWarningScreen(MainController controller) {
        this.app = controller;
        // Converts dp sizes below into pixels; with density 2.0 the icon becomes 120x120 px, the
        // button 160x60 px and the padding 20 px.
        this.density = MainController.getContext().getResources().getDisplayMetrics().density;
        // Only the exact value "1", in any letter case, counts as acknowledged; anything else
        // leaves confirmed false.
        if (controller.getSettingsStore().getStringValue(this, "knowAboutAppDir").equalsIgnoreCase("1")) {
            this.confirmed = true;
        }

        this.rootLayout = new LinearLayout(MainController.getContext());
        // 1 is LinearLayout.VERTICAL, so icon, message and button stack top to bottom.
        this.rootLayout.setOrientation(1);
        this.messageView = new TextView(MainController.getContext());
        this.okButton = new Button(MainController.getContext());
        ImageView icon = new ImageView(MainController.getContext());
        icon.setImageResource(R.drawable.exclamation);
        this.rootLayout.addView(icon);
        this.rootLayout.addView(this.messageView);
        this.rootLayout.addView(this.okButton);
        // Opaque black in ARGB; the message text is set to -1, opaque white, to stay readable on
        // it.
        this.rootLayout.setBackgroundColor(-16777216);
        icon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(Math.round(this.density * 60.0F), Math.round(this.density * 60.0F)));
        // Full parent width (-1) and wrap-content height (-2), so the centred text can wrap across
        // the panel.
        this.messageView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        this.messageView.setTextColor(-1);
        // Unit 2 is scaled pixels, so the size follows the user's font-scale setting.
        this.messageView.setTextSize(2, 14.0F);
        // 17 is Gravity.CENTER.
        this.messageView.setGravity(17);
        this.okButton.setLayoutParams(new android.widget.LinearLayout.LayoutParams(Math.round(this.density * 80.0F), Math.round(this.density * 30.0F)));
        this.okButton.setStyle(ButtonStyle.DIALOG);
        this.okButton.setCaption("OK");
        // The listener gets this screen so it can update confirmed and the stored setting
        // together.
        this.okButton.setOnClickListener(new AppDirOkListener(this));
        this.rootLayout.setGravity(17);
        int padding = Math.round(this.density * 10.0F);
        // The margin casts that follow only work because each child was already given
        // LinearLayout.LayoutParams above.
        this.rootLayout.setPadding(padding, padding, padding, padding);
        ((android.widget.LinearLayout.LayoutParams) this.messageView.getLayoutParams()).topMargin = Math.round(this.density * 10.0F);
        ((android.widget.LinearLayout.LayoutParams) this.okButton.getLayoutParams()).topMargin = Math.round(this.density * 10.0F);
        // Looked up under the "message" key, whose default is defined in getTranslationMap.
        this.messageView.setText(controller.getResourceLoader().getItem(this, "message"));
    }

    public final void setDismissListener(Runnable r) {
        this.dismissListener = r;
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }

    /**
     * Created lazily on first request and then reused.
     */
    @Override
    public final ToolbarView getToolbar() {
        if (this.toolbar == null) {
            this.toolbar = new ToolbarView(this.app);
        }

        return this.toolbar;
    }

    @Override
    public final View getContentView() {
        return this.rootLayout;
    }

    /**
     * An empty layout, so this panel shows a blank footer.
     */
    @Override
    public final View getFooterView() {
        if (this.emptyView == null) {
            this.emptyView = new LinearLayout(MainController.getContext());
        }

        return this.emptyView;
    }

    /**
     * Built once, then cached: a single "message" entry under the LanguageManager item section.
     */
    @Override
    public final Map getTranslationMap() {
        if (this.defaultStrings == null) {
            this.defaultStrings = new HashMap();
            HashMap messages = new HashMap();
            messages.put("message",
                    "Android automatically clears all files in this folder when you remove the application or clear the application data in Android Settings. Don't store important files here for a long time. Use the system file manager for moving this files to another place.");
            this.defaultStrings.put(LanguageManager.SECTION_ITEM, messages);
        }

        return this.defaultStrings;
    }

    /**
     * Default for the stored setting is "0", meaning not yet acknowledged.
     */
    @Override
    public final Map createValueMap() {
        if (this.defaultSettings == null) {
            this.defaultSettings = new HashMap();
            this.defaultSettings.put("knowAboutAppDir", "0");
        }

        return this.defaultSettings;
    }

    /**
     * Writes the setting before clearing the flag so both again say "not acknowledged".
     */
    public final void resetAcknowledgement() {
        this.app.getSettingsStore().setValue(this, "knowAboutAppDir", "0");
        this.confirmed = false;
    }

    /**
     * Both the screen tag and the settings key use the same string.
     */
    @Override
    public final String getScreenTag() {
        return "AppDirScreenWarning";
    }

    @Override
    public final String getKey() {
        return "AppDirScreenWarning";
    }
}
