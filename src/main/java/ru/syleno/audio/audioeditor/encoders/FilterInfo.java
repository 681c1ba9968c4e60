/*
 * Immutable descriptor whose six values are set once in the constructor; only name, items and
 * caption have getters, while kind, summary and category are stored but never read here.
 * WavResampleWriter.getInfo builds one with "wav" as its items.
 */
package ru.syleno.audio.audioeditor.encoders;

public final class FilterInfo {
    private String name;
    private String[] items;
    private int kind;
    private String summary;
    private String caption;
    private int category;

    public FilterInfo(String name, String[] items, int kind, String summary, String caption, int category) {
        this.name = name;
        this.items = items;
        this.kind = kind;
        this.summary = summary;
        this.caption = caption;
        this.category = category;
    }

    public final String getName() {return this.name;}

    public final String[] getItems() {return this.items;}

    public final String getCaption() {return this.caption;}
}
