/*
 * A ToolbarButton whose click runs an optional open listener, then builds a PopupMenu from
 * parallel title, enabled and icon lists. An item's menu id is its list index, which pick checks
 * and passes to select and to the ActionListener. When the menu has no icon of its own, select
 * swaps in the chosen item's icon.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar button that opens a drop-down menu. Picking an item selects it and reports its index to
 * the {@link ActionListener}; the click listener runs before the menu opens (to update items). A
 * menu without an icon of its own shows the selected item's icon.
 */
public class ToolbarMenu extends ToolbarButton {

    /**
     * titles, enabled and icons are parallel: addItem appends one entry to each, so they always
     * have the same length.
     */
    private final List titles = new ArrayList();

    private final List enabled = new ArrayList();

    private final List icons = new ArrayList();

    /**
     * 0 means no icon set through setTitle, in which case select shows the chosen item's icon.
     */
    private int icon;

    private ActionListener actionListener;

    private View.OnClickListener openListener;

    /**
     * -1 means no item is checked in the popup.
     */
    private int selected = -1;

    public ToolbarMenu(Context context) {
        super(context);
        // Goes to the superclass so that the click opens the menu.
        super.setOnClickListener(v -> open());
    }

    public ToolbarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> open());
    }

    public void addItem(String title, int icon) {
        titles.add(title);
        enabled.add(Boolean.TRUE);
        icons.add(Integer.valueOf(icon));
    }

    public void setTitle(String title, int icon) {
        setLabel(title);
        setIcon(icon);
        this.icon = icon;
    }

    public void setListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setListener(View.OnClickListener listener) {
        openListener = listener;
    }

    public void setEnabled(int index, boolean isEnabled) {
        if (index >= 0 && index < enabled.size())
            enabled.set(index, Boolean.valueOf(isEnabled));
    }

    public void select(int index) {
        selected = index;
        // Takes effect only without an own icon and with an index in range; otherwise only the
        // checked item changes.
        if (icon == 0 && index >= 0 && index < icons.size())
            setIcon(((Integer) icons.get(index)).intValue());
    }

    private void open() {
        // Runs before the items are read, so enabled flags it changes appear in this popup.
        if (openListener != null)
            openListener.onClick(this);
        PopupMenu popup = new PopupMenu(getContext(), this);
        for (int i = 0; i < titles.size(); i++) {
            // The id is the list index, so pick receives the same index.
            MenuItem item = popup.getMenu().add(0, i, i, (String) titles.get(i));
            item.setEnabled(((Boolean) enabled.get(i)).booleanValue());
            item.setCheckable(true).setChecked(i == selected);
        }
        popup.setOnMenuItemClickListener(item -> {
            pick(item.getItemId());
            return true;
        });
        popup.show();
    }

    private void pick(int index) {
        // Re-checks range and the enabled flag, which the open listener or other code may have
        // changed.
        if (index < 0 || index >= titles.size() || !((Boolean) enabled.get(index)).booleanValue())
            return;
        select(index);
        if (actionListener != null)
            actionListener.onAction(index);
    }
}
