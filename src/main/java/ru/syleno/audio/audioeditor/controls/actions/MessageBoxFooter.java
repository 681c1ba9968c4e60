/*
 * Builds a message-box footer: an icon, a message and a row of buttons picked by the button mode.
 * Both constructors set the mode, icon type and listener map and then call buildFooter, which
 * inflates the layout, adds and sizes the buttons, and picks the icon. Each button gets its own
 * listener class holding this footer and a one-element flag recording whether the current dialog's
 * toolbar already had disabled buttons; those listeners reach the caller's listeners through
 * buttonListeners. Button captions are looked up through the language manager using the static
 * translation map's keys.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;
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
import ru.syleno.audio.audioeditor.lang.LanguageManager;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.util.StringDecoder;

public final class MessageBoxFooter implements FooterPanel, Configurable {
    /**
     * Caption keys, decoded once at class load; they key both the translation map and the button
     * text lookups.
     */
    private static final String labelPrimary = StringDecoder.decode(new byte[]{});
    private static final String labelSecondary = StringDecoder.decode(new byte[]{});
    private static final String labelTertiary = StringDecoder.decode(new byte[]{});
    private static final String labelQuaternary = StringDecoder.decode(new byte[]{});
    /**
     * Shared by all instances and built lazily on the first getTranslationMap call.
     */
    private static Map labelMap = null;
    MainController app;
    /**
     * Maps button ids to caller click listeners; the short constructor adds to this map, the full
     * one replaces it with the caller's map.
     */
    Map buttonListeners = new HashMap();
    private LinearLayout layout = null;
    private ImageView iconView = null;
    private TextView messageView = null;
    /**
     * Stays INFO when the short constructor is used; buildFooter subtracts one from it to index a
     * table, so it must be at least 1.
     */
    private int iconType = MessageType.INFO;
    private LanguageManager strings = null;
    private int buttonMode = 0;

    /**
     * Full form: the caller picks the button mode, icon type and listener map; the map is kept by
     * reference, not copied.
     */
    public MessageBoxFooter(MainController app, String message, int buttonMode, int iconType, Map listeners) {
        this.app = app;
        this.buttonMode = buttonMode;
        this.iconType = iconType;
        this.buttonListeners = listeners;
        buildFooter(message);
    }

    /**
     * Short form: sets the SINGLE mode and registers listener under DialogButton.OK, leaving the
     * icon at INFO.
     */
    public MessageBoxFooter(MainController app, String message, View.OnClickListener listener) {
        this.app = app;
        buttonMode = AlertType.SINGLE;
        buttonListeners.put(DialogButton.OK, listener);
        buildFooter(message);
    }

    /**
     * Must run after the mode, icon type and listener map are set, because it reads all three; it
     * also fetches the language manager used for captions.
     */
    private void buildFooter(String message) {
        strings = app.getResourceLoader();
        layout = (LinearLayout) MainController.inflateLayout(R.layout.footer_messagebox);
        iconView = (ImageView) layout.findViewById(R.id.footer_msgbox_icon);
        messageView = (TextView) layout.findViewById(R.id.footer_msgbox_message);
        messageView.setText(message);
        LinearLayout buttonsLayout = (LinearLayout) layout.findViewById(R.id.footer_msgbox_buttons_layout);

        ToolbarView toolbar;
        // The current dialog's toolbar, if there is one, decides the flag that every button
        // listener receives.
        if (MainController.getCurrentDialog() != null) {
            toolbar = MainController.getCurrentDialog().getToolbar();
        } else {
            toolbar = null;
        }

        // A one-element array so all button listeners share one flag object; it stays false when
        // there is no dialog or no toolbar.
        boolean[] hasDisabledButtons = new boolean[1];
        if (toolbar != null) {
            hasDisabledButtons[0] = toolbar.hasDisabledButtons();
        }

        // buttonMode is one-based: mode 1 reads entry 0 of the table, and cases 1 to 4 add one,
        // two, two or three buttons; any other value adds none.
        switch (ButtonIndexMap.buttonModeIndex[buttonMode - 1]) {
            case 1:
                Button okButton = new Button(MainController.getContext());
                okButton.setStyle(ButtonStyle.PRIMARY);
                okButton.setOnClickListener(new OkClickListener(this, hasDisabledButtons));
                okButton.setText(strings.getTooltip(this, labelPrimary));
                buttonsLayout.addView(okButton);
                break;
            case 2:
                Button yesButton = new Button(MainController.getContext());
                yesButton.setStyle(ButtonStyle.PRIMARY);
                yesButton.setOnClickListener(new YesButtonListener(this, hasDisabledButtons));
                yesButton.setText(strings.getTooltip(this, labelSecondary));
                Button noButton = new Button(MainController.getContext());
                noButton.setStyle(ButtonStyle.PRIMARY);
                noButton.setOnClickListener(new NoButtonListener(this, hasDisabledButtons));
                noButton.setText(strings.getTooltip(this, labelTertiary));
                buttonsLayout.addView(yesButton);
                buttonsLayout.addView(noButton);
                break;
            // The first button reuses the primary caption; the second takes the fourth caption.
            case 3:
                Button okCancelButton = new Button(MainController.getContext());
                okCancelButton.setStyle(ButtonStyle.PRIMARY);
                okCancelButton.setOnClickListener(new OkButtonListener(this, hasDisabledButtons));
                okCancelButton.setText(strings.getTooltip(this, labelPrimary));
                Button cancelButton = new Button(MainController.getContext());
                cancelButton.setStyle(ButtonStyle.PRIMARY);
                cancelButton.setOnClickListener(new CancelButtonListener(this, hasDisabledButtons));
                cancelButton.setText(strings.getTooltip(this, labelQuaternary));
                buttonsLayout.addView(okCancelButton);
                buttonsLayout.addView(cancelButton);
                break;
            // Three buttons, added left to right in the order yes, no, cancel.
            case 4:
                Button yesBtn = new Button(MainController.getContext());
                yesBtn.setStyle(ButtonStyle.PRIMARY);
                yesBtn.setOnClickListener(new YesButtonClickListener(this, hasDisabledButtons));
                yesBtn.setText(strings.getTooltip(this, labelSecondary));
                Button noBtn = new Button(MainController.getContext());
                noBtn.setStyle(ButtonStyle.PRIMARY);
                noBtn.setOnClickListener(new NoButtonClickListener(this, hasDisabledButtons));
                noBtn.setText(strings.getTooltip(this, labelTertiary));
                Button cancelBtn = new Button(MainController.getContext());
                cancelBtn.setStyle(ButtonStyle.PRIMARY);
                cancelBtn.setOnClickListener(new CancelButtonClickListener(this, hasDisabledButtons));
                cancelBtn.setText(strings.getTooltip(this, labelQuaternary));
                buttonsLayout.addView(yesBtn);
                buttonsLayout.addView(noBtn);
                buttonsLayout.addView(cancelBtn);
        }

        // Same one-based lookup for the icon; cases 1 and 4 both show the info drawable, and an
        // unmatched value leaves the image unset.
        switch (ButtonIndexMap.iconTypeIndex[iconType - 1]) {
            case 1:
                iconView.setImageResource(R.drawable.messagebox_icon_info);
                break;
            case 2:
                iconView.setImageResource(R.drawable.messagebox_icon_question);
                break;
            case 3:
                iconView.setImageResource(R.drawable.messagebox_icon_error);
                break;
            case 4:
                iconView.setImageResource(R.drawable.messagebox_icon_info);
        }

        // Sizes are in density-independent units: at density 2.0 each button becomes 140 by 60
        // pixels with a 12-pixel right margin.
        float density = MainController.getContext().getResources().getDisplayMetrics().density;
        for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
            View child = buttonsLayout.getChildAt(i);
            // A fresh params object per child replaces whatever the button had;
            // LinearLayout.LayoutParams extends MarginLayoutParams, so the cast below holds.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(70.0F * density), Math.round(30.0F * density));
            child.setLayoutParams(params);
            ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).rightMargin = Math.round(6.0F * density);
            child.requestLayout();
        }

        // 17 is Gravity.CENTER, centring the button row both horizontally and vertically.
        buttonsLayout.setGravity(17);
    }

    /**
     * Returns the same layout as getFooterView, typed as a ViewGroup.
     */
    public final ViewGroup getFooterView2() {
        return layout;
    }

    @Override
    public final Map getTranslationMap() {
        // Built once and kept in the static field; later calls and other instances get the same
        // map.
        if (labelMap == null) {
            labelMap = new HashMap();
            Map innerMap = new HashMap();
            innerMap.put(labelPrimary, StringDecoder.decode(new byte[]{}));
            innerMap.put(labelSecondary, StringDecoder.decode(new byte[]{}));
            innerMap.put(labelTertiary, StringDecoder.decode(new byte[]{}));
            innerMap.put(labelQuaternary, StringDecoder.decode(new byte[]{}));
            // Translations sit under the caption section, keyed by the four label constants.
            labelMap.put(LanguageManager.SECTION_CAPTION, innerMap);
        }
        return labelMap;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.decode(new byte[]{});
    }

    @Override
    public final View getFooterView() {
        return layout;
    }

    /**
     * The message box supplies only a footer: the toolbar and content view are null.
     */
    @Override
    public final ToolbarView getToolbar() {
        return null;
    }

    @Override
    public final View getContentView() {
        return null;
    }
}
