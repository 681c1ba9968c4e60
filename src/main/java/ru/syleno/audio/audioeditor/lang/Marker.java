/*
 * Holds one labelled point on the audio, kept as a long position, and converts it to and from a
 * Timecode for a given sample rate. Markers sort by position alone, and a sorted set of them uses
 * that order both to arrange them and to drop duplicates.
 */
package ru.syleno.audio.audioeditor.lang;

import androidx.annotation.NonNull;

import ru.syleno.audio.audioeditor.controls.Timecode;

public final class Marker implements Cloneable, Comparable {
    private long position;
    private String label;

    @Override
    public int compareTo(@NonNull Object other)
    {
        // Only the sign of the difference matters and labels are ignored, so two markers at the
        // same position compare as equal even when equals returns false.
        long result = this.position - ((Marker) other).position;
        if(result>0)
            return 1;
        else if(result<0)
            return -1;
        else
            return 0;
    }
    public long getPosition()
    {
        return this.position;
    }
    public void setPosition(long position)
    {
        this.position = position;
    }
    public Marker(long position, String label)
    {
        super();
        this.position = position;
        if(label==null)
            label = "";
        this.label=label;
    }
    public void setLabel(String label)
    {
        this.label = label;
    }
    public String getLabel()
    {
        return this.label;
    }
    public void setPositionFromPixel(Timecode oldtc,int sampleRate)
    {
        this.position = Timecode.toSamples(oldtc, sampleRate);
    }
    public Timecode toPixel(int sampleRate)
    {
        return  Timecode.fromSamples(this.position,sampleRate);
    }
    @NonNull
    @Override
    public String toString() {
        return this.label + " [Pos: " + Long.toString(this.position) + "]";
    }
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Marker&&obj!=null&&this.position==((Marker)obj).position&&this.label.equals(((Marker)obj).label);
    }

    @Override
    protected Object clone() {
        // Builds the copy through the constructor rather than super.clone, so a label set to null
        // through setLabel comes back as an empty string.
        return new Marker(this.position,this.label);
    }
}
