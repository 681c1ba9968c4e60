/*
 * A vertical list in which each addSection appends a header TextView followed by its content view.
 * A click on the header switches the content between VISIBLE and GONE. Contents are also kept in a
 * map by title, so setExpanded can open or close a section later.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Stack of titled sections; touching a title opens or closes its section. */
public class AccordionView extends LinearLayout {

    /**
     * Maps title to content view. A repeated title replaces the map entry, so setExpanded reaches
     * only the latest section with that title, while both stay in the layout.
     */
    private final Map sections = new HashMap();

    public AccordionView(Context context) {
        this(context, null);
    }

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addSection(String title, View content, boolean expanded) {
        TextView header = new TextView(getContext());
        header.setText(title);
        header.setTextColor(Color.WHITE);
        header.setBackgroundColor(Color.argb(255, 60, 60, 60));
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        // GONE rather than INVISIBLE, so a closed section takes no space and the sections below
        // move up.
        header.setOnClickListener(v -> content.setVisibility(content.getVisibility() == VISIBLE ? GONE : VISIBLE));
        // A view can have only one parent, and addView throws if the content already has one, so
        // it is detached first.
        if (content.getParent() != null)
            ((ViewGroup) content.getParent()).removeView(content);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sections.put(title, content);
        content.setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * An unknown title is ignored.
     */
    public void setExpanded(String title, boolean expanded) {
        View content = (View) sections.get(title);
        if (content != null)
            content.setVisibility(expanded ? VISIBLE : GONE);
    }
}
