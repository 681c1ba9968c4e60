package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** Vertical line between columns; its width comes from its layout params. */
public class SeparatorVertical extends View {

    public SeparatorVertical(Context context) {
        this(context, null);
    }

    public SeparatorVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(255, 90, 90, 90));
        setMinimumWidth(1);
    }
}
