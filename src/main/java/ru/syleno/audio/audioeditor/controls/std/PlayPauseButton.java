/*
 * Draws a round button that shows play (a triangle) or pause (two bars), or in record mode a red
 * circle or a square, and flips between released and pressed on each enabled click. The flip
 * happens first, then the new state code goes to the ToolbarListener, then the outer click
 * listener runs. Outside code cannot replace the internal click handler, because
 * setOnClickListener only stores the outer listener. The reset, release, showPlayState and
 * showPauseState calls only set the pressed flag and redraw, so they report nothing.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play/pause (or record/stop) button. A click, when enabled, flips it between released and pressed
 * and reports {@link ActionConstants#PRESSED} or {@link ActionConstants#RELEASED} to its
 * {@link ToolbarListener}; in record mode the release is reported as {@link ActionConstants#INACTIVE}
 * (ButtonState.STOP: stop recording; RELEASED is the recorder's idle state). reset/release/showPlayState and showPauseState change only the look.
 */
public class PlayPauseButton extends View {

    /**
     * Receives the state code after each enabled click; the several setter names all store it
     * here.
     */
    private ToolbarListener listener;

    /**
     * Outer click listener, called after the state has flipped and been reported, so it already
     * sees the new look.
     */
    private View.OnClickListener clickListener;

    /**
     * True draws the pause or stop look. Clicks flip it, reset clears it and showPauseState sets
     * it.
     */
    private boolean pressed;

    /**
     * Chooses the record icons and makes a release report INACTIVE instead of RELEASED.
     */
    private boolean recordMode;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlayPauseButton(Context context) {
        this(context, null);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStyle(Paint.Style.FILL);
        // Goes to the superclass because this class's own setOnClickListener only stores the outer
        // listener and would never install click().
        super.setOnClickListener(v -> click());
    }

    private void click() {
        // A disabled button neither flips nor reports, even if a click reaches it.
        if (!isEnabled())
            return;
        pressed = !pressed;
        invalidate();
        if (listener != null)
            listener.onStateChanged(pressed ? ActionConstants.PRESSED : recordMode ? ActionConstants.INACTIVE : ActionConstants.RELEASED);
        if (clickListener != null)
            clickListener.onClick(this);
    }

    /**
     * Keeps the internal click handler in place and only remembers the caller's listener for
     * click() to call.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws because onDraw picks the colour from isEnabled().
        invalidate();
    }

    public void setListener(ToolbarListener l) {
        listener = l;
    }

    public void setPlayPauseListener(ToolbarListener l) {
        setListener(l);
    }

    public void setOnStateChangeListener(ToolbarListener l) {
        setListener(l);
    }

    public void setOnStateChangedListener(ToolbarListener l) {
        setListener(l);
    }

    public void setOnPlayPauseListener(View.OnClickListener l) {
        setOnClickListener(l);
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
        invalidate();
    }

    public void reset() {
        pressed = false;
        invalidate();
    }

    public void release() {
        reset();
    }

    public void showPlayState() {
        reset();
    }

    public void showPauseState() {
        pressed = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 dp, so 96 px at density 2; resolveSize lets an exact or at-most limit from
        // the parent win.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Icons use half the shorter side: a 96 x 120 view gives size 48, centred at (48, 60).
        float size = Math.min(w, h) * 0.5f;
        float cx = w / 2f;
        float cy = h / 2f;
        paint.setColor(isEnabled() ? Color.DKGRAY : Color.LTGRAY);
        if (pressed) {
            if (recordMode) {
                canvas.drawRect(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2, paint);
            } else {
                // Each pause bar is size/3 wide, with a size/3 gap between them; for size 48 the
                // bars are 16 px wide and 16 px apart.
                canvas.drawRect(cx - size / 2, cy - size / 2, cx - size / 6, cy + size / 2, paint);
                canvas.drawRect(cx + size / 6, cy - size / 2, cx + size / 2, cy + size / 2, paint);
            }
        } else if (recordMode) {
            // A released record button is red when enabled and grey when disabled, overriding the
            // colour set above.
            paint.setColor(isEnabled() ? Color.RED : Color.GRAY);
            canvas.drawCircle(cx, cy, size / 2, paint);
        } else {
            // The play triangle points right, from the left edge of the icon box to the middle of
            // its right edge.
            Path path = new Path();
            path.moveTo(cx - size / 2, cy - size / 2);
            path.lineTo(cx + size / 2, cy);
            path.lineTo(cx - size / 2, cy + size / 2);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
