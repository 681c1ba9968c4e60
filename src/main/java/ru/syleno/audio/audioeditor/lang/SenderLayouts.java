/*
 * Builds a vertical column of a label and two single-line fields on the app context, handed out
 * through getView. Each field forwards its text to the SenderPage only when its editor action
 * fires, not on every keystroke. The label is created empty here.
 */
package ru.syleno.audio.audioeditor.lang;

import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share page's settings tab: how many days shared files are kept, and the storage they are
 * written to.
 */
final class SenderLayouts {
    private final SenderPage page;
    private final LinearLayout view;
    final TextView retentionLabel;
    final EditText firstSetting;
    final EditText secondSetting;

    SenderLayouts(SenderPage page) {
        this.page = page;
        view = new LinearLayout(MainController.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        retentionLabel = new TextView(MainController.getContext());
        firstSetting = new EditText(MainController.getContext());
        // Number input only shapes the keyboard, so empty or overlong text can still reach
        // parseInt.
        firstSetting.setInputType(InputType.TYPE_CLASS_NUMBER);
        firstSetting.setSingleLine(true);
        secondSetting = new EditText(MainController.getContext());
        secondSetting.setSingleLine(true);
        view.addView(retentionLabel);
        view.addView(firstSetting);
        view.addView(secondSetting);

        firstSetting.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    SenderLayouts.this.page.setRetentionDays(Integer.parseInt(v.getText().toString()));
                } catch (NumberFormatException e) {
                    return false;
                }
                // Returning false lets the system's default handling of the action go on.
                return false;
            }
        });
        secondSetting.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Each time the action fires, the typed text is turned into a FileSource by path,
                // with no check here.
                SenderLayouts.this.page.setOutputPath(FileSource.getByPath(v.getText().toString()));
                return false;
            }
        });
    }

    LinearLayout getView() {
        return view;
    }
}
