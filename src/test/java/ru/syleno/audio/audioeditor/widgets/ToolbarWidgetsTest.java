/*
 * Robolectric tests that build a ToolbarView by hand inside a FrameLayout and check its parts. A
 * view button swaps in its sub-toolbar, and a disabled button ignores clicks. An effect button
 * keeps its place ahead of a later label, and a drop-down passes the picked item's index to its
 * action. MainActivity is set up first but not kept; the tests use only the MainController
 * singleton and its context.
 */
package ru.syleno.audio.audioeditor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarButton;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenu;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarMenuItem;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.effects.volume.VolumeFilter;
import ru.syleno.audio.audioeditor.lang.MainController;

/** Toolbars as the screens build them: buttons, sub-toolbars and drop-down menus. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarWidgetsTest {

    private MainController controller;

    private ToolbarView toolbar;

    private FrameLayout holder;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        controller = MainController.getInstance();
        toolbar = new ToolbarView(controller);
        holder = new FrameLayout(MainController.getContext());
        // The holder gives the toolbar a parent; a view button shows its sub-toolbar in that
        // parent in place of the toolbar.
        holder.addView(toolbar);
    }

    @Test
    public void viewButtonOpensItsSubToolbar() {
        ToolbarView tools = new ToolbarView(controller);
        ToolbarButton button = toolbar.addNamedViewButton(R.drawable.toolbar_icon_tools, tools, "tools");
        button.performClick();
        // The sub-toolbar replaces the toolbar instead of being added beside it, so the holder
        // still has exactly one child.
        assertSame(tools, holder.getChildAt(0));
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void disabledButtonDoesNotRunItsListener() {
        List clicks = new ArrayList();
        // With true as the last argument the button starts disabled, so the first click runs
        // nothing until setEnabled(true).
        ToolbarButton button = toolbar.addButton(R.drawable.toolbar_icon_cut, v -> clicks.add(v), "cut", true);
        button.performClick();
        assertEquals(0, clicks.size());
        button.setEnabled(true);
        button.performClick();
        assertEquals(1, clicks.size());
    }

    @Test
    public void labelAfterAnEffectButtonComesLast() {
        ToolbarButton effect = toolbar.addEffect(controller, VolumeFilter.class, "volume", null, null);
        toolbar.addLabel("label");
        ViewGroup row = (ViewGroup) toolbar.getChildAt(0);
        assertEquals(2, row.getChildCount());
        assertSame(effect, row.getChildAt(0));
        assertEquals("label", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void menuItemRunsItsAction() {
        List actions = new ArrayList();
        ToolbarMenuItem[] items = {new ToolbarMenuItem(0, "first"), new ToolbarMenuItem(0, "second")};
        // The action gets the 0-based index of the picked item, so picking "second" gives 1.
        ToolbarMenu menu = toolbar.addNamedMenu("share", R.drawable.toolbar_icon_share, items, index -> actions.add(index));
        menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem second = popup.getMenu().getItem(1);
        ShadowPopupMenu shadow = org.robolectric.Shadows.shadowOf(popup);
        // Calls the popup's click listener straight from the shadow instead of tapping the shown
        // menu.
        shadow.getOnMenuItemClickListener().onMenuItemClick(second);
        assertEquals(1, actions.size());
        assertEquals(Integer.valueOf(1), actions.get(0));
    }
}
