package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal line between rows; its height comes from its layout params. */
public class SeparatorHorizontal extends View {

    public SeparatorHorizontal(Context context) {
        this(context, null);
    }

    public SeparatorHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(255, 90, 90, 90));
        setMinimumHeight(1);
    }
}
