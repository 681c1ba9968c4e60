/*
 * A button built on a vertical LinearLayout that creates its caption and description children
 * itself and sends its own clicks through click(). The caller's click listener is stored in a
 * separate field, so setting it never replaces the internal handler. applyLook recomputes the
 * icon, its placement and the background from scratch whenever the style, icon, icon size or
 * checked state changes.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Push button with an icon and a caption (child 0, a TextView), and an optional description line
 * (child 1). A disabled button ignores clicks; a toggleable one flips its checked state on each
 * click and reports it to its {@link ToggleListener}.
 */
public class Button extends LinearLayout {

    private final TextView caption;

    private final TextView description;

    private View.OnClickListener clickListener;

    private ToggleListener toggleListener;

    private boolean toggleable;

    private boolean checked;

    /**
     * One of the ButtonStyle constants; applyLook uses it to choose icon placement and background.
     */
    private int style = ButtonStyle.DEFAULT;

    /**
     * Drawable resource id; 0 means no icon.
     */
    private int iconId;

    /**
     * -1 (with iconHeight) means the drawable's intrinsic size is used.
     */
    private int iconWidth = -1;

    private int iconHeight = -1;

    public Button(Context context) {
        this(context, null);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        caption = new TextView(context);
        caption.setGravity(Gravity.CENTER);
        caption.setTextColor(Color.WHITE);
        description = new TextView(context);
        description.setGravity(Gravity.CENTER);
        description.setTextColor(Color.LTGRAY);
        description.setTextSize(12f);
        description.setVisibility(GONE);
        addView(caption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(description, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Going through super makes click() the view's real click handler. The overridden
        // setOnClickListener below only stores the caller's listener, so it cannot displace this
        // one.
        super.setOnClickListener(v -> click());
        // Field initializers have already run at this point, so the first look uses DEFAULT, no
        // icon and a transparent background.
        applyLook();
    }

    private void click() {
        // Any click that reaches here while the button is disabled is dropped, so neither listener
        // runs.
        if (!isEnabled())
            return;
        if (toggleable) {
            // The checked state flips and the look is redrawn before the toggle listener runs, so
            // the listener receives the new value. The click listener is called after it.
            setChecked(!checked);
            if (toggleListener != null)
                toggleListener.onToggle(checked);
        }
        if (clickListener != null)
            clickListener.onClick(this);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        caption.setEnabled(enabled);
        description.setEnabled(enabled);
        // A disabled button is dimmed to 40 percent opacity.
        setAlpha(enabled ? 1f : 0.4f);
    }

    public void setOnToggleListener(ToggleListener listener) {
        toggleListener = listener;
    }

    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the checked state without telling the toggle listener. */
    public void setChecked(boolean checked) {
        // Unlike click(), this does not call the toggle listener, so code can restore a state
        // without firing it.
        this.checked = checked;
        applyLook();
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void setText(String text) {
        setCaption(text);
    }

    public void setDescription(String text) {
        description.setText(text);
        // A null or empty text hides the line so it takes no space.
        description.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setIcon(int drawableId) {
        iconId = drawableId;
        applyLook();
    }

    public void setStyle(int style) {
        this.style = style;
        applyLook();
    }

    protected void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        applyLook();
    }

    protected void setFont(Typeface typeface) {
        caption.setTypeface(typeface);
        description.setTypeface(typeface);
    }

    protected final TextView getCaptionView() {
        return caption;
    }

    private void applyLook() {
        Drawable icon = null;
        if (iconId != 0) {
            icon = getResources().getDrawable(iconId, null);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set here.
            // setIconSize(48, 48) gives a 48 by 48 box; otherwise the intrinsic size is used.
            if (iconWidth > 0)
                icon.setBounds(0, 0, iconWidth, iconHeight);
            else
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // ICON and ICON_AND_TEXT (ICON_WITH_TEXT has the same value) put the icon above the
        // caption; every other style puts it on the left.
        boolean iconOnTop = style == ButtonStyle.ICON || style == ButtonStyle.ICON_AND_TEXT;
        if (iconOnTop)
            caption.setCompoundDrawables(null, icon, null, null);
        else
            caption.setCompoundDrawables(icon, null, null, null);
        int background = Color.TRANSPARENT;
        if (style == ButtonStyle.PRIMARY || style == ButtonStyle.DIALOG || style == ButtonStyle.FOOTER)
            background = Color.argb(255, 60, 60, 60);
        // The checked color wins over any style background.
        if (checked)
            background = Color.argb(255, 35, 107, 125);
        setBackgroundColor(background);
    }
}
