/*
 * A ProgressBar fixed to the horizontal, determinate style with a maximum of 100, so setPercent
 * passes its value straight through as the filled percentage.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** Horizontal bar showing a percentage (0..100). */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as defStyleAttr gives a bar rather than a
        // spinner, even when the view is created from code.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    public void setPercent(int percent) {
        setProgress(percent);
    }
}
