package ru.syleno.audio.audioeditor.controls.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;

/**
 * List of markers, one row each, filtered by name through {@link #getNavigation()}. Touching a row
 * makes its marker the selected one and reports the row to the {@link MarkersListener}; the row of
 * the last marker at or before the navigation position is marked.
 */
public class MarkersList extends LinearLayout {

    /** What the list shows: a name filter, and the position whose marker is marked. */
    public static final class Navigation {

        String filter = "";

        long position = -1;

        public void setFilter(String filter) {
            this.filter = filter == null ? "" : filter;
        }

        public void setPosition(long position) {
            this.position = position;
        }
    }

    private SortedSet markers = new TreeSet();

    private final SortedSet selected = new TreeSet();

    private final List shown = new ArrayList();

    private final Navigation navigation = new Navigation();

    private Marker selectedMarker;

    private MarkersListener listener;

    public MarkersList(MainController controller) {
        this(MainController.getContext(), null);
    }

    public MarkersList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(MarkersListener l) {
        listener = l;
    }

    public void setMarkers(SortedSet set) {
        markers = set == null ? new TreeSet() : set;
        selected.retainAll(markers);
        if (selectedMarker != null && !markers.contains(selectedMarker))
            selectedMarker = null;
        refresh();
    }

    public SortedSet getMarkers() {
        return markers;
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public Marker getSelectedMarker() {
        return selectedMarker;
    }

    public SortedSet getSelectedMarkers() {
        return new TreeSet(selected);
    }

    /** Makes this marker the selected one, without telling the listener. */
    public void setSelectedMarker(Marker marker) {
        selected.clear();
        selectedMarker = marker;
        if (marker != null)
            selected.add(marker);
        refresh();
    }

    public void selectMarker(Marker marker) {
        setSelectedMarker(marker);
    }

    public void selectAll() {
        selected.addAll(shown);
        refresh();
    }

    public void clearSelection() {
        selected.clear();
        selectedMarker = null;
        refresh();
    }

    public void update() {
        refresh();
    }

    public void refresh() {
        removeAllViews();
        shown.clear();
        Marker current = null;
        for (Iterator it = markers.iterator(); it.hasNext();) {
            Marker marker = (Marker) it.next();
            String label = marker.getLabel() == null ? "" : marker.getLabel();
            if (!label.toLowerCase().contains(navigation.filter.toLowerCase()))
                continue;
            shown.add(marker);
            if (navigation.position >= 0 && marker.getPosition() <= navigation.position)
                current = marker;
        }
        for (int i = 0; i < shown.size(); i++) {
            Marker marker = (Marker) shown.get(i);
            TextView row = new TextView(getContext());
            row.setText(marker.toString());
            row.setTextColor(marker == current ? Color.YELLOW : Color.WHITE);
            if (selected.contains(marker))
                row.setBackgroundColor(Color.argb(255, 35, 107, 125));
            final int index = i;
            row.setOnClickListener(v -> touch(index));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void touch(int index) {
        if (!isEnabled())
            return;
        setSelectedMarker((Marker) shown.get(index));
        if (listener != null)
            listener.onSelectionChanged(index);
    }
}
