package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;

/** Track row filling the editor that shows only the grid, selection and markers. */
final class ShapeTrack extends GraphView {

    ShapeTrack(Context context) {
        super(context);
    }

    @Override
    public int getGridCount() {
        return TwoStateMode.FIRST;
    }

    @Override
    protected void drawContent(Canvas canvas) {
    }
}
