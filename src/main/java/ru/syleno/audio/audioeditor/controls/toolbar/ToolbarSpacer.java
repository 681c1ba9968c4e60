/*
 * Makes the grey divider line for toolbar rows; it sets LinearLayout layout parameters, so its
 * parent is expected to be a LinearLayout.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** Thin vertical line that separates groups of toolbar buttons. */
final class ToolbarSpacer extends View {

    ToolbarSpacer(Context context, long height) {
        super(context);
        setBackgroundColor(Color.argb(255, 90, 90, 90));
        // Width is the display density rounded, but at least 1 px, so about 1 dp: density 2.75
        // gives 3 px and 0.75 gives 1 px. The long height is cast to int.
        setLayoutParams(new LinearLayout.LayoutParams(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), (int) height));
    }
}
