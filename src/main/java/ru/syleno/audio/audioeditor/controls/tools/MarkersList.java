package ru.syleno.audio.audioeditor.controls.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.Marker;

/**
 * List of markers, one row each. Touching a row makes its marker the selected one and reports the
 * row to the {@link MarkersListener}; the selected marker is renamed and moved through
 * {@link #getNavigation()}, and removed with {@link #removeSelected()}. The list shows (and changes)
 * the set it is given.
 */
public class MarkersList extends LinearLayout {

    /** Edits the selected marker: its name, its position. */
    public final class Navigation {

        /** Renames the selected marker. */
        public void setFilter(String label) {
            if (selectedMarker != null) {
                selectedMarker.setLabel(label);
                refresh();
            }
        }

        /** Moves the selected marker; {@link #update()} puts the list back in order. */
        public void setPosition(long position) {
            if (selectedMarker != null)
                selectedMarker.setPosition(position);
        }
    }

    private SortedSet markers = new TreeSet();

    private final SortedSet selected = new TreeSet();

    private final Navigation navigation = new Navigation();

    private Marker selectedMarker;

    private MarkersListener listener;

    public MarkersList(MainController controller) {
        this(MainController.getContext(), null);
    }

    public MarkersList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.argb(255, 48, 48, 48));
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

    /** The markers the list holds now (those kept), as a new set. */
    public SortedSet getSelectedMarkers() {
        return new TreeSet(markers);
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

    /** Removes the selected marker from the set. */
    public void removeSelected() {
        if (selectedMarker != null)
            markers.remove(selectedMarker);
        clearSelection();
    }

    /** Removes every marker from the set. */
    public void removeAll() {
        markers.clear();
        clearSelection();
    }

    public void clearSelection() {
        selected.clear();
        selectedMarker = null;
        refresh();
    }

    /** Puts the set back in order of position (after a move) and shows it again. */
    public void update() {
        List all = new ArrayList(markers);
        markers.clear();
        markers.addAll(all);
        refresh();
    }

    public void refresh() {
        removeAllViews();
        final List shown = new ArrayList(markers);
        for (int i = 0; i < shown.size(); i++) {
            final Marker marker = (Marker) shown.get(i);
            TextView row = new TextView(getContext());
            row.setText(marker.toString());
            row.setTextColor(Color.WHITE);
            if (selected.contains(marker))
                row.setBackgroundColor(Color.argb(255, 35, 107, 125));
            final int index = i;
            row.setOnClickListener(v -> touch(marker, index));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void touch(Marker marker, int index) {
        if (!isEnabled())
            return;
        setSelectedMarker(marker);
        if (listener != null)
            listener.onSelectionChanged(index);
    }
}
