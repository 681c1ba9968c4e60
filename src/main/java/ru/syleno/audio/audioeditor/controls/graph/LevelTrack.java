package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.graphics.Canvas;

/** Track row of one stream that shows only the grid, selection and markers. */
final class LevelTrack extends GraphView {

    private int streamId;

    LevelTrack(Context context) {
        super(context);
    }

    void setStreamId(int id) {
        streamId = id;
        invalidate();
    }

    @Override
    public int getGridCount() {
        return TwoStateMode.FIRST;
    }

    @Override
    protected void drawContent(Canvas canvas) {
    }
}
