/*
 * Shows a vertical stack of graph tracks under a time-ruler row and keeps the view state they
 * share: scale, scroll position, end marker, selection, view range and markers. Each track sits in
 * its own horizontal row, with an EnvelopeHeader at child 0 and the track at child 1. That row
 * goes into this layout at position+1, because child 0 is the ruler row that initialize builds.
 * The scale, scroll and end-marker setters store the value here, push it to each track, and
 * invalidate the ruler. setData rebuilds one track per channel, and relayoutTracks sizes the rows
 * from the first track's grid count.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Marker;

public class PeakEditor extends LinearLayout {

    /**
     * setTrackLevel, setTrackData, setTrackTime and getTrackTime use the list index as the track
     * id; removeAllTracks assumes the track rows start at child 1.
     */
    List<GraphView> tracks;

    private TimeRuler ruler;

    /**
     * The field initializer runs after the LinearLayout constructor returns, so getResources() is
     * already usable; it converts the 33 and 30 dp sizes to pixels.
     */
    float density = getResources().getDisplayMetrics().density;

    private TextView label;

    private Context context;

    /**
     * Index into zoomSteps, starting at 0 even though initialize sets timeScale to 1000 directly
     * rather than to zoomSteps[0].
     */
    private int selectedIndex = 0;

    private int trackMode;
    private int backgroundColor;
    private int gridColor;
    private int lineColor;
    private int fillColor;
    private int dimColor;
    private int highlightColor;
    private int peakColor;
    private int clipColor;
    private int lightColor;

    /**
     * initialize reads editUnitMap[unitType - 1], so the value must be at least 1.
     */
    private int unitType = EditUnit.DECIBELS;


    /**
     * setEndMarker multiplies a pixel width by this value to get a time span, so it is time units
     * per pixel.
     */
    private long timeScale;

    /**
     * Lower bound that setScale applies to any requested scale.
     */
    private long minScale = 1;


    private long scrollX;

    /**
     * Holds the end-marker position, not a vertical scroll; getEndMarker returns it and refresh
     * reapplies it.
     */
    private long scrollY;

    private TimeRange viewRange;

    /**
     * A null value means no selection; the start and end getters then return -1.
     */
    private TimeRange selection;

    SortedSet<Marker> markers;

    private PeakListener listener;

    private MessageView messenger;

    /**
     * Throws ClassCastException if the track at trackId is not a PeakTrack, and
     * IndexOutOfBoundsException if the id is out of range.
     */
    public void setTrackLevel(int trackId, int level) {
        PeakTrack t = (PeakTrack) tracks.get(trackId);
        t.setLevel(level);
    }

    /**
     * trackType is looked up 1-based in threeStateModeMap, and a mapped value outside 1 to 3 adds
     * nothing. Each case builds a header-and-track row and wires three listeners to this editor.
     * Only case 1 inserts into the list at position; cases 2 and 3 append to it, while all three
     * insert their row at position+1.
     */
    public void addTrack(int trackType, int position, AudioSource data, int data_stream_id) {
        // track type is mapped to its case through the generated switch map
        switch (GridModeMaps.threeStateModeMap[trackType - 1]) {
            case 1: {
                PeakTrack t = new PeakTrack(this.context);
                tracks.add(position, t);
                t.setEditor(this);
                t.setTrack(data, data_stream_id);
                t.setUnitType(unitType);

                t.setEndMarkerListener(new EndMarkerSyncU(this, t));
                t.setPositionListener(new PositionSyncU(this, t));
                t.setZoomListener(new ZoomSyncU(this, t));
                LinearLayout p = new LinearLayout(this.context);
                EnvelopeHeader header = new EnvelopeHeader(this.context);
                t.setFrameListener(header);
                header.setUnitType(unitType);
                // getEnvelopeData reads tracks.get(0); when position is 0, that is the track just
                // inserted.
                header.setGridPoints(getEnvelopeData());
                p.setOrientation(LinearLayout.HORIZONTAL);
                p.addView(header);
                p.addView(t);
                // position + 1 skips the ruler row at child 0.
                this.addView(p, position + 1);
                // Resets the scale of every track, not only this one, and leaves selectedIndex
                // unchanged.
                this.setScale(10000);
                t.invalidate();
                break;
            }
            case 2: {
                LevelTrack t = new LevelTrack(this.context);
                tracks.add(t);
                t.setEditor(this);
                t.setStreamId(data_stream_id);
                t.setUnitType(unitType);
                t.setEndMarkerListener(new EndMarkerSyncAd(this, t));
                t.setPositionListener(new PositionSyncAd(this, t));
                t.setZoomListener(new ZoomSyncAd(this, t));
                LinearLayout p = new LinearLayout(this.context);
                EnvelopeHeader header = new EnvelopeHeader(this.context);
                t.setFrameListener(header);
                header.setUnitType(unitType);
                header.setGridPoints(getEnvelopeData());

                p.setOrientation(LinearLayout.HORIZONTAL);
                p.addView(header);
                p.addView(t);
                this.addView(p, position + 1);
                // 3 stays as it is unless minScale has been raised above it.
                this.setScale(3);
                t.invalidate();
                break;
            }
            case 3:
            {
                ShapeTrack t = new ShapeTrack(this.context);
                t.setEditor(this);
                tracks.add(t);
                t.setUnitType(unitType);
                t.setEndMarkerListener(new EndMarkerSyncW(this, t));
                t.setPositionListener(new PositionSyncW(this, t));
                t.setZoomListener(new ZoomSyncW(this, t));
                LinearLayout p = new LinearLayout(this.context);
                EnvelopeHeader header = new EnvelopeHeader(this.context);
                t.setFrameListener(header);
                header.setUnitType(unitType);
                header.setGridPoints(getEnvelopeData());
                // -1 is MATCH_PARENT for both width and height.
                t.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                p.setOrientation(LinearLayout.HORIZONTAL);
                p.addView(header);
                p.addView(t);
                p.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                this.addView(p, position + 1);
                // Goes through zoomSteps, so the scale becomes zoomSteps[3] = 1000 and
                // selectedIndex becomes 3.
                this.setSelectedIndex(3);
                break;
            }
            default:
                break;
        }


    }

    /**
     * An out-of-range index throws instead of being ignored as it is in setTrackTime.
     */
    public void setTrackData(int index, AudioSource d, int stream_id) {
        GraphView v = (GraphView) tracks.get(index);
        v.setTrack(d, stream_id);
    }

    /**
     * Removes index 0 and child 1 n times, because each removal shifts the next track and row
     * down. An IndexOutOfBoundsException from either call is ignored and the loop continues.
     */
    public void removeAllTracks() {
        int n = tracks.size();
        for (int i = 0; i < n; i++) {
            try {
                tracks.remove(0);
                removeViewAt(1);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * An unknown trackId is ignored.
     */
    public void setTrackTime(int trackId, long timeCount) {
        try {
            GraphView w = (GraphView) tracks.get(trackId);
            w.setOffset(timeCount);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Returns 0 both for an unknown trackId and for a track whose offset is 0.
     */
    public long getTrackTime(int trackId) {
        try {
            GraphView w = (GraphView) tracks.get(trackId);
            return w.getOffset();
        } catch (IndexOutOfBoundsException e) {
        }
        return 0;
    }

    /**
     * Returns null when no tracks exist; otherwise the first track's grid points serve as the
     * header data for every row.
     */
    private float[][] getEnvelopeData() {
        if (tracks != null && tracks.size() > 0) {
            GraphView first = (GraphView) tracks.get(0);
            float[][] points = first.getGridPoints();
            return points;
        }
        return null;
    }

    /**
     * Clamps the given object in place, so the caller's TimeRange is changed too. For example,
     * with length 48000 and end 50000 the end becomes 47999; with no tracks the length is 0 and
     * the end becomes -1. A null range skips clamping and still refreshes.
     */
    public void setViewRange(TimeRange r) {
        viewRange = r;
        if (viewRange != null) {

            if (viewRange.getStart() < 0) viewRange.setStart(0);
            if (viewRange.getEnd() >= getTotalLength()) viewRange.setEnd(getTotalLength() - 1);
        }
        refresh();
    }

    /**
     * Length is read from the first track's source; 0 when the editor has no tracks.
     */
    private long getTotalLength() {
        if (tracks.size() > 0) {
            GraphView track = (GraphView) tracks.get(0);
            long w = track.track.getLength();
            return w;
        } else {
            return 0;
        }
    }

    public void setSelection(TimeRange timeRange) {
        selection = timeRange;
        refresh();
    }

    /**
     * A negative value clears the selection. With no selection, the new range runs to the last
     * sample: value 100 with length 1000 gives [100, 999].
     */
    public void setSelectionStart(long value) {
        if (value >= 0) {
            if (selection == null) {
                selection = new TimeRange(value, getTotalLength() - 1);
            } else {
                selection.setStart(value);
            }
        } else {
            selection = null;
        }
        refresh();
    }

    /**
     * A negative value clears the selection; with no selection, value 500 gives [0, 500].
     */
    public void setSelectionEnd(long value) {
        if (value >= 0) {
            if (selection == null) {
                selection = new TimeRange(0, value);
            } else {
                selection.setEnd(value);
            }
        } else {
            selection = null;
        }
        refresh();
    }

    /**
     * Returns a copy, so changes the caller makes do not reach the editor's selection.
     */
    public TimeRange getSelection() {
        if (selection != null) {
            return selection.copy();
        } else {
            return null;
        }
    }

    public long getSelectionStart() {
        if (selection != null) {
            return selection.getStart();
        } else {
            return -1;
        }
    }


    public long getSelectionEnd() {
        if (selection != null) {
            return selection.getEnd();
        } else {
            return -1;
        }
    }

    /**
     * Returns the stored object itself, unlike getSelection.
     */
    public TimeRange getViewRange() {
        return viewRange;
    }

    public PeakEditor(Context c) {
        super(c);
        context = c;
        initialize();
    }

    public PeakEditor(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        initialize();
    }


    public int getPeakColor() {
        return peakColor;
    }

    public int getClipColor() {
        return clipColor;
    }


    public long getScrollPosition() {
        return this.scrollX;
    }

    /**
     * The value is not clamped and refresh is not called; each track receives it with a false
     * second argument.
     */
    public void setScrollPosition(long value) {
        this.scrollX = value;
        ruler.invalidate();
        for (GraphView v : (List<GraphView>) tracks) {
            v.setPosition(value, false);
        }
    }

    /**
     * Casts every track to PeakTrack and each row's child 0 to EnvelopeHeader, then reloads the
     * header's grid points from its track. The ruler label text set in initialize is left
     * unchanged.
     */
    public void setUnitType(int type) {
        unitType = type;
        for (View v : (List<? extends View>) tracks) {
            PeakTrack t = (PeakTrack) v;
            t.setUnitType(type);
            LinearLayout p = (LinearLayout) t.getParent();
            EnvelopeHeader eh = (EnvelopeHeader) p.getChildAt(0);
            eh.setUnitType(type);
            eh.setGridPoints(t.getGridPoints());
            eh.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that getMeasuredHeight, which relayoutTracks uses, is
        // set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getHeight stays 0 until the first layout pass, so the rows are sized here only before
        // this view has been laid out.
        int h = getHeight();
        if (h <= 0) {
            relayoutTracks();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Runs in order: repaint, resize rows, reapply scroll, then reapply the end marker. The last
     * step can move the scroll again and, if a listener is set, calls onPositionChanged, so every
     * refresh notifies it.
     */
    public void refresh() {
        ruler.invalidate();
        for (GraphView v : (List<GraphView>) tracks) {
            v.invalidate();
        }
        relayoutTracks();
        setScrollPosition(scrollX);
        setEndMarker(scrollY);
    }

    /**
     * Uses the first track's grid count, 1-based, in twoStateModeMap. Case 1 sizes only the first
     * row; case 2 gives every row weight 1 and height 0 so they split the space equally.
     */
    private void relayoutTracks() {

        if (tracks.size() > 0) {
            GraphView first = (GraphView) tracks.get(0);
            switch (GridModeMaps.twoStateModeMap[first.getGridCount() - 1]) {
                case 1: {
                    // a single track fills the height below the ruler
                    int h = getMeasuredHeight();
                    // Same 33 dp as the ruler height, so with density 2 and a measured height of
                    // 800 the row gets 800 - 66 = 734 px.
                    int offset = Math.round(density * 33);
                    int trackHeight = h - offset;
                    LinearLayout parent = (LinearLayout) first.getParent();
                    parent.setLayoutParams(new LinearLayout.LayoutParams(-1, trackHeight));
                    EnvelopeHeader header = (EnvelopeHeader) parent.getChildAt(0);
                    float[][] data = first.getGridPoints();
                    header.setGridPoints(data);
                    first.invalidate();
                    break;
                }
                case 2: {
                    // every track shares the height equally
                    for (Object t : (List<?>) tracks) {
                        GraphView v = (GraphView) t;
                        LinearLayout parent = (LinearLayout) v.getParent();
                        parent.setLayoutParams(new LinearLayout.LayoutParams(-1, 0));
                        ((LayoutParams) parent.getLayoutParams()).weight = 1.0f;
                        v.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                        parent.requestLayout();
                        EnvelopeHeader header = (EnvelopeHeader) parent.getChildAt(0);
                        float[][] data = v.getGridPoints();
                        header.setGridPoints(data);
                        v.invalidate();
                    }
                    break;
                }
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * Does not re-clamp the current scale; the new floor applies from the next setScale call.
     */
    public void setMinDuration(long value) {
        minScale = value;
    }

    /**
     * Example: with minScale 5, a request of 3 becomes 5. Every track receives the clamped value.
     */
    public void setScale(long value) {
        if (value < minScale) {
            value = minScale;
        }
        timeScale = value;
        ruler.invalidate();
        if (tracks.size() > 0) {
            for (GraphView v : (List<GraphView>) tracks) {
                v.setScale(value, false);
            }
        }
    }


    public long getScale() {
        return timeScale;
    }

    /**
     * Out-of-range indices are ignored; index 5 sets the scale to zoomSteps[5] = 5000.
     */
    public void setSelectedIndex(int index) {
        if (index < zoomSteps.length && index >= 0) {
            this.selectedIndex = index;
            setScale(zoomSteps[index]);
        }
    }

    /**
     * Also clears the view range, and setViewRange(null) triggers the refresh.
     */
    public void clearSelection() {
        selection = null;
        setViewRange(null);
    }


    /**
     * Copies the entries into the editor's own TreeSet, so later changes to the caller's set do
     * not show here. Each entry must be a Marker, and entries that compare equal are kept once.
     */
    public void setMarkers(SortedSet set) {
        if (markers == null) {
            markers = new TreeSet();
        } else {
            markers.clear();
        }
        for (Object p : set) {
            markers.add((Marker) p);
        }
        refresh();
    }

    public long getEndMarker() {
        return scrollY;
    }

    public void setListener(PeakListener l) {
        listener = l;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getDimColor() {
        return dimColor;
    }

    /**
     * Zoom levels chosen by setSelectedIndex, filled in initialize.
     */
    private long[] zoomSteps;


    public void setEndMarker(long x) {
        long lastPos = 0;
        for (Object track : tracks) {
            // The result is the same on every pass, so lastPos ends as length - 1, or stays 0 when
            // there are no tracks. In that case any positive x is clamped to 0. Negative x is not
            // clamped.
            lastPos = Math.max(lastPos, getTotalLength() - 1);
        }
        if (x > lastPos) {
            x = lastPos;
        }
        scrollY = x;

        // if needed, move scroll left position to match end marker
        int screenDuration = Math.round((getWidth() - density * 30) * timeScale);
        if (x > scrollX + screenDuration) {
            setScrollPosition(x);
        }
        if (x < scrollX) {
            setScrollPosition(x);
        }
        ruler.invalidate();
        if (tracks.size() > 0) {
            for (GraphView v : (List<GraphView>) tracks) {
                v.setEndMarker(x, false);
            }
        }
        if (listener != null) {
            listener.onPositionChanged(x);
        }
    }

    /**
     * Builds the ruler row before any track rows so that it is child 0, which the position + 1 and
     * removeViewAt(1) indexing depend on.
     */
    private void initialize() {
        this.timeScale = 1000;
        messenger = new MessageView(context, this);
        this.setOrientation(LinearLayout.VERTICAL);
        this.tracks = new ArrayList();
        this.viewRange = new TimeRange(0, 0);
        this.trackMode = PeakEditorConstants.PEAKS;
        this.backgroundColor = android.graphics.Color.BLACK;
        this.gridColor = Color.argb(255, 90, 90, 90);
        this.lineColor = Color.parseColor("#ff11aa77");
        this.fillColor = Color.argb(210, 35, 107, 125);
        this.dimColor = Color.argb(70, 190, 180, 12);
        this.highlightColor = Color.argb(220, 190, 180, 12);
        this.peakColor = Color.argb(255, 0, 255, 0);
        this.clipColor = Color.parseColor("#e51b1b");
        this.lightColor = Color.parseColor("#efefefef");
        this.markers = new TreeSet();
        this.setBackgroundColor(Color.BLACK);
        zoomSteps = new long[]{
                1,
                10,
                100,
                1000,
                2000,
                5000,
                10000,
                20000,
                40000
        };
        this.removeAllViews();
        this.tracks.clear();
        this.ruler = new TimeRuler(this.context, this);
        // This 33 dp height is the offset relayoutTracks subtracts.
        ruler.setLayoutParams(new LinearLayout.LayoutParams(-1, Math.round(33 * density)));
        label = new TextView(context);
        label.setTextSize(12);
        LinearLayout time_text = new LinearLayout(context);
        time_text.setOrientation(LinearLayout.HORIZONTAL);
        label.setTextColor(gridColor);
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        label.setBackgroundColor(Color.BLACK);
        time_text.addView(label);
        time_text.addView(ruler);
        // This 30 dp width is the label column that setEndMarker subtracts from the visible width.
        LayoutParams lp = new LayoutParams(Math.round(30 * density), LayoutParams.FILL_PARENT);
        label.setLayoutParams(lp);
        this.addView(time_text);
        // unitType maps 1-based through editUnitMap; case 1 leaves the label empty and case 2
        // shows dB.
        switch (GridModeMaps.editUnitMap[unitType - 1]) {
            case 1:
                label.setText("");
                break;
            case 2:
                label.setText("dB");
                break;
        }
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getGridColor() {
        return this.gridColor;
    }

    public int getLightColor() {
        return this.lightColor;
    }

    public void showMessage(String text, long duration) {
        // The duration is narrowed to int.
        messenger.show(text, (int) duration);
    }

    /**
     * Stream id and position both equal the channel index, so channel i becomes track i. A null
     * source leaves the editor with only the ruler. The view range and markers are cleared only
     * when clearRange is true.
     */
    public void setData(AudioSource a, boolean clearRange) {
        removeAllTracks();
        if (clearRange) {
            clearMarkers();
            setViewRange(null);
        }
        if (a != null) {
            for (int i = 0; i < a.getChannelCount(); i++) {
                addTrack(trackMode, i, a, i);
            }
        }
        invalidate();
        relayoutTracks();
    }

    public void clearMarkers() {
        // refresh afterwards redraws the ruler and tracks without the removed markers.
        markers.clear();
        refresh();
    }

}
