package ru.syleno.audio.audioeditor.controls.graph;

/** One data series of a {@link Charter}: its values, color, line width and whether it is filled. */
final class Series {
    float[] values;
    final int color;
    float strokeWidth = 1f;
    boolean filled;

    Series(Charter chart, int color) {
        this.color = color;
    }
}
