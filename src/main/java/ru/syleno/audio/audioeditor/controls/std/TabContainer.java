/*
 * Stacks a row of equal-width tab titles over a frame that holds every tab's page. Only one page
 * is VISIBLE at a time and the rest are GONE. Adding a tab moves its page into the frame and wires
 * its title to showTab with the index it got when added. The first tab added is shown; later
 * additions keep the current tab in view.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Row of tab titles over a content area; touching a title shows that tab's page. */
public class TabContainer extends LinearLayout {

    /** One tab: its title and the page it shows. */
    public static final class Tab {

        /**
         * Its colour marks the shown tab: white when shown, grey otherwise.
         */
        final TextView title;

        private final ViewGroup container;

        Tab(TextView title, ViewGroup container) {
            this.title = title;
            this.container = container;
        }

        public ViewGroup getContainer() {
            return container;
        }
    }

    private final LinearLayout titles;

    private final FrameLayout pages;

    /**
     * Tab objects in the order they were added; a tab's position here is the index its title click
     * passes to showTab.
     */
    private final List tabs = new ArrayList();

    public TabContainer(Context context) {
        this(context, null);
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titles = new LinearLayout(context);
        titles.setOrientation(HORIZONTAL);
        pages = new FrameLayout(context);
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the page frame all the height the title row leaves.
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void addTab(String title, ViewGroup page) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        // The index is taken before the tab is added, so it equals this tab's position in the
        // list.
        final int index = tabs.size();
        titleView.setOnClickListener(v -> showTab(index));
        titles.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // A view can have only one parent, so the page is first removed from any layout it is
        // already in.
        if (page.getParent() != null)
            ((ViewGroup) page.getParent()).removeView(page);
        pages.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tabs.add(new Tab(titleView, page));
        // Without this, a newly added page would stay VISIBLE next to the current one. currentTab
        // still finds the earlier visible page first, because it scans from index 0.
        showTab(index == 0 ? 0 : currentTab());
    }

    public Tab getTab(int index) {
        return (Tab) tabs.get(index);
    }

    /**
     * Returns the first tab whose page is VISIBLE, or 0 when none is.
     */
    private int currentTab() {
        for (int i = 0; i < tabs.size(); i++) {
            if (getTab(i).container.getVisibility() == VISIBLE)
                return i;
        }
        return 0;
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = getTab(i);
            boolean shown = i == index;
            // GONE rather than INVISIBLE, so hidden pages take no space in the frame.
            tab.container.setVisibility(shown ? VISIBLE : GONE);
            tab.title.setTextColor(shown ? Color.WHITE : Color.GRAY);
        }
    }
}
