/*
 * Horizontal footer made of a title and an image button with the exit icon. The title takes all
 * the width the button leaves. Callers set the title from a string or a resource id, attach the
 * click handler and enable or disable the button.
 */
package ru.syleno.audio.audioeditor.controls.actions.bar;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.lang.MainController;

/** The footer of a progress screen (SelectionPanel): a title and the button that stops the task. */
public final class ToolbarBar extends LinearLayout {

    private final TextView title;
    private final ImageButton button;

    public ToolbarBar(MainController controller) {
        super(MainController.getContext());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(getContext());
        button = new ImageButton(getContext());
        button.setImageResource(R.drawable.toolbar_icon_exit);
        // Zero width with weight 1 makes the title fill the remaining row, which pushes the button
        // to the right end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the button can be pressed. */
    public void setActive(boolean active) {
        button.setEnabled(active);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * The int is resolved by TextView as a string resource id, not shown as a number.
     */
    public void setTitle(int resId) {
        title.setText(resId);
    }
}
