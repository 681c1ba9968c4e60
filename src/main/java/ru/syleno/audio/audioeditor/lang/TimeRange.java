/*
 * An inclusive range of long positions from start to end, where end = start - 1 marks an empty
 * range. The setters keep end from falling below that.
 */
package ru.syleno.audio.audioeditor.lang;

import java.io.Serializable;

public final class TimeRange implements Serializable,Cloneable {
    private long start;
    private long end;

    @Override
    public Object clone()
    {
        return copy();
    }
    public TimeRange(long start, long end)
    {
        super();
        // Start is set first while end is still 0, so TimeRange(10, 5) ends up as start 10, end 9,
        // length 0.
        this.setStart(start);
        this.setEnd(end);
    }

    public void setStart(long start) {
        this.start = start;
        if(this.end<this.start)
            this.end = start-1;
    }

    public void shift(long value) {
        this.start=this.start+value;
        this.end=this.end+value;
    }

    public long getLength() {
        // End is inclusive: [10, 19] gives 19 + 1 - 10 = 10, and an empty [10, 9] gives 0.
        return this.end+1-this.start;
    }

    public void setEnd(long end) {
        if (end < this.start)
            this.end = this.start - 1;
        else
            this.end = end;
    }

    public long getStart(){
        return this.start;
    }
    public long getEnd(){
        return this.end;
    }

    public TimeRange copy() {
        return new TimeRange(this.start,this.end);
    }
}
