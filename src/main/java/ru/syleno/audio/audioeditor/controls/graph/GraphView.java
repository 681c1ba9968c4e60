/*
 * Abstract Android view that draws one audio track against a horizontal sample axis, where
 * position is the sample at the left edge and scale is samples per pixel. Touch input scrolls with
 * one finger, zooms with two and places an end marker on a tap. Each change is applied locally
 * and, when it starts here, is handed to the position, zoom or end-marker listener so the other
 * views follow. onDraw paints the background, the time grid, the amplitude grid for the current
 * unit mode, the subclass content, and then the selection, markers, view range and end marker from
 * the shared PeakEditor. Finally it passes the grid points it built to the frame listener.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.effects.AudioMath;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Base class for audio track views.<br/>
 * Horizontal axis - time in samples, shown from {@link #getPosition()} at
 * {@link #getScale()} samples per pixel.
 */
public abstract class GraphView extends View {
    /**
     * Shared editor that supplies the selection, markers, view range and list of tracks; while it
     * is null, setTrack does nothing and onDraw skips every overlay and uses 44100 as the sample
     * rate.
     */
    protected PeakEditor editor;
    public void setEditor(PeakEditor editor){
        this.editor=editor;
    }

    protected AudioSource track;
    protected int trackIndex = 0;

    /**
     * Only stored and returned in this class; no drawing or touch code reads it.
     */
    protected long offset = 0;

    /**
     * Sample of the end marker, drawn as the green cursor line.
     */
    private long cursor;
    /**
     * Sample shown at the left edge; scrolling clamps it to 0 or above.
     */
    private long position;

    /**
     * Samples per pixel: at 1000, a view 500 px wide shows 500000 samples.
     */
    private long scale = 1000;

    protected boolean redraw = false;
    /**
     * Receives gridPoints at the end of every onDraw.
     */
    private EnvelopeHeader frameListener;

    public final void setFrameListener(EnvelopeHeader listener) {
        frameListener = listener;
    }

    private float density = getContext().getResources().getDisplayMetrics().density;
    /**
     * Tap tolerance of two density-independent pixels, for example 4 px at density 2.0.
     */
    private int touchSlop = Math.round(2 * density);
    /**
     * Sample under the second finger when it went down; zooming takes the distance from downTime.
     */
    private long secondTouchTime = 0;
    private long downTime = 0;
    private float lastX;
    private float touchDownX;
    /**
     * Set once a pointer lifts, so the remaining finger does not scroll until a new ACTION_DOWN
     * clears it.
     */
    private boolean pinching = false;
    private int backgroundColor = Color.BLACK;
    private int gridColor = Color.argb(255, 90, 90, 90);
    private int selectionColor = Color.argb(220, 190, 180, 12);
    private int selectionShadeColor = Color.argb(70, 190, 180, 12);
    private int cursorColor = Color.argb(255, 0, 255, 0);
    private int peakMarkColor = Color.parseColor("#e51b1b");
    private int markerColor = Color.parseColor("#fefefefe");
    private int shadeColor = Color.parseColor("#eeeeeeee");

    /**
     * onDraw reads editUnitMap[gridMode - 1] from a two-slot table, so only 1 or 2 are valid here.
     */
    private int gridMode = EditUnit.SAMPLES;
    private Paint gridPaint, thinGridPaint;
    private Paint selectionPaint;
    private Paint markerPaint;
    private Paint shadePaint;
    private Paint selectionShadePaint;
    private Paint cursorPaint;
    private Paint peakMarkPaint;
    /**
     * Row 0 holds the label of each amplitude grid line and row 1 its y pixel; it stays null until
     * the first draw that takes a grid case.
     */
    private float[][] gridPoints;


    /**
     * The call is ignored before an editor is set, or for a null stream or an index outside 0 to
     * trackCount-1; in those cases the previous track stays.
     */
    public void setTrack(AudioSource stream,int trackIndex){
        if (editor==null) return;
        if (stream==null || trackIndex<0 || trackIndex>=stream.getTrackCount())
            return;
        this.track=stream;
        this.trackIndex=trackIndex;
        invalidate();
    }

    /**
     * All paints are built once here, and onDraw reuses them on every frame.
     */
    public GraphView(Context context) {
        super(context);

        gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);

        thinGridPaint = new Paint();
        thinGridPaint.setColor(gridColor);
        thinGridPaint.setStyle(Paint.Style.STROKE);
        thinGridPaint.setStrokeWidth(1);

        selectionPaint = new Paint();
        selectionPaint.setStrokeWidth(2);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(selectionColor);

        markerPaint = new Paint();
        markerPaint.setStrokeWidth(2);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(markerColor);

        shadePaint = new Paint();
        shadePaint.setColor(shadeColor);
        shadePaint.setStyle(Paint.Style.FILL);
        // setAlpha after setColor replaces the alpha of shadeColor with 180.
        shadePaint.setAlpha(180);
        selectionShadePaint=new Paint();
        selectionShadePaint.setColor(selectionShadeColor);
        selectionShadePaint.setStyle(Paint.Style.FILL);

        cursorPaint = new Paint();
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(2);

        peakMarkPaint = new Paint();
        peakMarkPaint.setStyle(Paint.Style.FILL);
        peakMarkPaint.setColor(peakMarkColor);
        peakMarkPaint.setStrokeWidth(2);
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final long getOffset() {
        return offset;
    }

    private PositionListener positionListener;

    public final void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }
    private ZoomListener zoomListener;

    public final void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }
    private EndMarkerListener endListener;

    public final void setEndMarkerListener(EndMarkerListener listener) {
        endListener = listener;
    }

    public final long getPosition() {
        return position;
    }

    /**
     * firstTime true marks a change made by this view, so the listener passes it on; the other
     * views receive it with firstTime false and do not broadcast it again.
     */
    public void setPosition(long val, boolean firstTime) {
        position = val;
        redraw = true;
        invalidate();
        if (firstTime && positionListener != null) {
            positionListener.onValueChanged(val);
        }
    }

    public long getScale() {
        return scale;
    }

    /**
     * Uses the same broadcast rule as setPosition, through the zoom listener.
     */
    public final void setScale(long val, boolean firstTime) {
        scale = val;
        redraw = true;
        invalidate();
        if (firstTime && zoomListener != null) {
            zoomListener.onValueChanged(val);
        }
    }

    /**
     * Stores the end-marker sample in cursor and uses the same broadcast rule through the
     * end-marker listener.
     */
    public final void setEndMarker(long val, boolean firstTime) {
        cursor = val;
        invalidate();
        if (firstTime && endListener != null) {
            endListener.onValueChanged(val);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // pos takes position at entry, so each computation in this event starts from the position
        // left by the previous move.
        long pos = position;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stores the sample under the second finger; a two-finger move later divides the
                // sample span between the fingers by their pixel gap.
                if (event.getPointerCount() > 1)
                    secondTouchTime = (long) (event.getX(1) * scale + position);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, re-anchor on pointer 0 and block scrolling.
                touchDownX = event.getX();
                lastX = event.getX();
                downTime = (long) (touchDownX * scale + position);
                pinching = true;
                break;
            default:
                break;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                lastX = event.getX();
                // Sample under the finger is x * scale + position, for example 100 px at scale
                // 1000 from position 5000 gives 105000.
                downTime = (long) (touchDownX * scale + position);
                pinching = false;
                break;
            // lastX is not updated during moves, so the tap test compares the release x with the
            // down x within touchSlop, and the marker goes to the down x converted with the
            // current position.
            case MotionEvent.ACTION_UP:
                // a tap without movement places the end marker
                if (lastX + touchSlop >= event.getX() && lastX - touchSlop <= event.getX())
                    setEndMarker((int)lastX*scale+pos,true);
                break;
            case MotionEvent.ACTION_MOVE:
                // New scale is the sample span at touch-down over the current finger gap, for
                // example samples 10000 and 50000 with fingers 200 px apart gives 200 samples per
                // pixel.
                if (event.getPointerCount() > 1){
                    float interval= Math.abs(secondTouchTime-downTime);
                    float dif = Math.abs(event.getX(1) - event.getX());
                    long val=(long)(interval/dif);
                    setScale(val, true);
                }

                // Dragging right moves the view earlier by the dragged pixels times scale, and
                // dragging left moves it later. With two fingers, the position instead keeps the
                // earlier touch-down sample under the left finger. A negative result is clamped to
                // 0.
                if (!pinching){
                    float x = event.getX();
                    if (x > touchDownX) {
                        // For example, 30 px to the right at scale 1000 from position 100000 gives
                        // 70000.
                        long val = (int)((int)(x - touchDownX)*scale);
                        val = pos - val;
                        if (event.getPointerCount() > 1)
                            val = (long) (Math.min(downTime, secondTouchTime)
                                    - Math.min(event.getX(), event.getX(1))
                                    * scale);
                        if (val >= 0){
                            setPosition(val,true);
                        }else{
                            setPosition(0,true);
                        }
                    } else {
                        long val = (int)((long)(touchDownX - x)*scale);
                        val = pos + val;
                        if (event.getPointerCount() > 1)
                            val = (long) (Math.min(downTime, secondTouchTime)
                                    - Math.min(event.getX(), event.getX(1))
                                    * scale);
                        if (val >= 0){
                            setPosition(val,true);
                        }else{
                            setPosition(0,true);
                        }
                    }
                    // Re-anchoring on the current x makes the next move add only the distance
                    // dragged since this one.
                    touchDownX = x;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    /**
     * Divides both the sample and the position by scale before subtracting, so points left of the
     * view come out negative; sample 150000 with position 100000 at scale 1000 gives x 50. Results
     * can exceed the width, and callers clip them.
     */
    private long timeToX(long value) {
        long pos = position / getScale();
        long width = getWidth();
        long x = value / getScale();
        if (x < pos) {
            return 0 - (pos - x);
        } else if (x >= pos) {
            return x - pos;
        } else {
            return -1;
        }
    }

    public final void setUnitType(int mode){
        gridMode=mode;
        invalidate();
    }

    /**
     * Returns the array built by the last draw, not a copy.
     */
    public final float[][] getGridPoints() {
        return gridPoints;
    }

    /**
     * Draws the time grid, the amplitude grid of the current grid mode, the content,
     * then the selection, markers, view range and end marker on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);

        // Used until an editor is set.
        int sampleRate = 44100;
        if (editor!=null)
            sampleRate=track.getSampleRate();

        long pos = position;
        Timecode mainPos = Timecode.fromSamples(pos, sampleRate);
        // mainPosSamples is the position after a round trip through Timecode, and the
        // one-sample-per-pixel grid below is drawn only when it comes back lower than pos.
        long mainPosSamples = Timecode.toSamples(mainPos,sampleRate);

        Timecode pos10ms=new Timecode("00:00:00.01"); //10 ms

        // At one sample per pixel, the lines are sampleRate/100 px apart, which is 441 px at 44100
        // Hz.
        if (getScale() == 1) {
            Timecode p=new Timecode("00:00:00.01");
            if (mainPosSamples < pos) {
                Timecode tmpTc;//work timecode
                tmpTc=mainPos.copy();
                tmpTc.setFrom(p);
                long smp = Timecode.toSamples(tmpTc,sampleRate);
                long start = smp-(pos-mainPosSamples);
                // one line every 10 ms
                for (long x = start; x < getWidth(); x += (sampleRate/100)) {
                    canvas.drawLine(x, 0, x, getHeight(), gridPaint);
                }
            }
        } else if (getScale()>1) {
            // When zoomed out, a time line is drawn every 280 px worth of samples, starting at the
            // first multiple of step at or after pos; at scale 1000 and pos 300000, step is
            // 280000, startX is 560000, and lines fall at x 260, 540 and so on.
            long step = getScale()*280;
            long startX=(pos/step)*step;
            if (startX < pos) startX += step;
            long interval = step / getScale();
            if (interval < 280)
                interval = 280;

            long count = getWidth() / interval + 1;
            long x = (startX - pos) / getScale();
            for (int i = 0; i < count; i++) {
                canvas.drawLine(x, 0, x, getHeight(), gridPaint);
                x += interval;
            }
        }

        // editUnitMap turns gridMode into case 1 (linear) or 2 (decibel); a slot left at 0 draws
        // no amplitude grid and keeps the old gridPoints.
        switch (GridModeMaps.editUnitMap[gridMode - 1]) {
            case 1: {
                // linear amplitude lines, labelled 1 .. 0 .. 1 from top to bottom
                int h = getHeight() / 8;
                gridPoints = new float[2][getHeight() / h + 1];
                int i = 0;
                float value = 1;
                float delta = -0.25f;
                for (int l = 0; l < getHeight(); l += h) {
                    canvas.drawLine(0, l, getWidth(), l, thinGridPaint);
                    gridPoints[1][i] = l;
                    gridPoints[0][i] = value;
                    value += delta;
                    if (value < 0) {
                        delta = -delta;
                        value += 2 * delta;
                    }
                    i++;
                }

                canvas.drawLine(0, 0, getWidth(), 0, gridPaint);
                canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1,
                        gridPaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2,
                        gridPaint);
                break;
            }
            case 2: {
                // symmetric decibel lines, skipped when too close to the previous one
                gridPoints = new float[2][10];
                int prev_y=0, top, bottom;
                for (int i = 0, in = -1; i < 20; i += 4) {
                    top = getHeight() / 2 - (int) (getHeight() * (AudioMath.dbToAmplitude(-i) / 2.0));
                    bottom = getHeight() / 2 + (int) (getHeight() * (AudioMath.dbToAmplitude(-i) / 2.0));
                    in++;
                    if (i>0){
                        if (top-prev_y<density*15)continue;
                    }
                    gridPoints[0][in] = -(in << 2);
                    gridPoints[0][gridPoints[0].length - in - 1] = gridPoints[0][in];
                    gridPoints[1][in] = top;
                    gridPoints[1][gridPoints[1].length - in - 1] = bottom;
                    canvas.drawLine(0, top, getWidth(), top, thinGridPaint);
                    canvas.drawLine(0, bottom, getWidth(), bottom, thinGridPaint);
                    prev_y=top;
                }
                canvas.drawLine(0, 0, getWidth(), 0, gridPaint);
                canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1,
                        gridPaint);
                canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2,
                        gridPaint);
                break;
            }
            default:
                break;
        }
        // Subclass content is drawn after the grids and before the overlays, so the overlays lie
        // on top of it.
        drawContent(canvas);

        // selection
        if (editor!=null){
            // A negative start or end means there is no such edge. The area before start and after
            // end is shaded. A start beyond the right edge, or an end at or before the left edge,
            // shades the whole view.
            long start =editor.getSelectionStart();
            long end =editor.getSelectionEnd();
            if (start>=0){
                long x = timeToX(start);
                //Draw selection start
                if (x>=0 && x<=getWidth())
                    canvas.drawLine(x,0,x,getHeight(),markerPaint);
                if (x>0 && x<getWidth())
                    //Draw not-selected part
                    canvas.drawRect(0, 0, x, getHeight(), shadePaint);
                if (x>=getWidth())
                    canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);

                if (end>=0){
                    x = timeToX(end);
                    //Draw selection end
                    if (x>=0 && x<=getWidth())
                        canvas.drawLine(x,0,x,getHeight(),markerPaint);

                    if (x>0 && x<getWidth())
                        //Draw not-selected part
                        canvas.drawRect(x, 0, getWidth(), getHeight(), shadePaint);

                    if (x<=0)
                        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
                }
            }
        }

        // markers
        if (editor!=null){
            // Every editor marker is drawn at its x without clipping, so a marker outside the view
            // draws nothing visible.
            for (Marker m : editor.markers){
                float x = timeToX(m.getPosition());
                canvas.drawLine(x, 0, x, getHeight(), peakMarkPaint);
            }
        }

        // view range
        if (editor != null && editor != null){
            // The range edges use selectionPaint, and the part of the range inside the view is
            // filled in four cases, depending on where start and end fall relative to 0 and the
            // width.
            TimeRange range=editor.getViewRange();
            if (range!=null)
            {
                long start=range.getStart();
                long end=range.getEnd();
                if (start>=0){
                    long x = timeToX(start);
                    //Draw range start
                    if (x>=0 && x<=getWidth())
                        canvas.drawLine(x,0,x,getHeight(),selectionPaint);

                    if (end>=0) {
                        x = timeToX(end);
                        //Draw range end
                        if (x >= 0 && x <= getWidth())
                            canvas.drawLine(x, 0, x, getHeight(), selectionPaint);
                        //Shade the visible part of the range
                        if (timeToX(start) <= 0 && x >= getWidth()) // start <= 0, end >= width
                            canvas.drawRect(0, 0, getWidth(), getHeight(), selectionShadePaint);
                        if (timeToX(start) <= 0 && x < getWidth() && x > 0)
                            // start <= 0, end in (0, width)
                            canvas.drawRect(0, 0, x, getHeight(), selectionShadePaint);
                        if (timeToX(start) > 0 && timeToX(start) < getWidth() && x >= getWidth())
                            canvas.drawRect(timeToX(start), 0, getWidth(), getHeight(), selectionShadePaint);
                        if (timeToX(start) > 0 && x < getWidth())
                            canvas.drawRect(timeToX(start), 0, x, getHeight(), selectionShadePaint);
                    }
                }
            }
        }

        // The end marker is drawn last so that it stays on top.
        long x = timeToX(cursor);
        if (x >= 0 && x <= getWidth())
            canvas.drawLine(x, 0, x, getHeight(), cursorPaint);

        // When no grid case ran in this pass, the array from the previous draw is sent again.
        if (frameListener != null){
            frameListener.setGridPoints(gridPoints);
        }
    }

    public abstract int getGridCount();

    /**
     * Subclasses draw their track data here, using position and scale for the horizontal mapping.
     */
    protected abstract void drawContent(Canvas canvas);
}
