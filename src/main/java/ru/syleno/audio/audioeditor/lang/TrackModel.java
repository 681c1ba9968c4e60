/*
 * Holds the state of one open track: a sorted marker set, the current selection, the audio source,
 * a cache and journal built from given paths, and an exporter. Each method that changes the
 * markers or the selection, and publishFormat, then calls the one optional TrackListener with the
 * new state. Many getters return the same source, journal or cache object under different names,
 * so a change made through one is seen through all.
 */
package ru.syleno.audio.audioeditor.lang;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class TrackModel implements Serializable {
    private TrackCache cache;
    private TrackJournal journal;
    /**
     * The TreeSet orders markers by Marker.compareTo, which looks only at position, so at most one
     * marker per position is kept.
     */
    private SortedSet markers = new TreeSet();
    private TimeRange selection;
    private AudioSource format;
    private TrackListener listener;
    private ClipExporter exporter;

    public TrackCache getCache() {
        return cache;
    }
    public void setListener(TrackListener listener)
    {
        this.listener = listener;
    }
    public TrackJournal getJournal()
    {
        return this.journal;
    }
    public TrackModel(MainController co,String cachepath, String journalPath, String datapath) {

        File file = new File(cachepath);
        // The cache is made only when the folder of cachepath exists and is writable, and an
        // IOException also leaves it null; callers of getCache must allow for that.
        if(file.getParentFile().exists()&&file.getParentFile().canWrite())
        {
            try {
                this.cache = new TrackCache(co,cachepath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        file = new File(journalPath);
        if(file.getParentFile().exists()&&file.getParentFile().canWrite())
        {
            try {
                // The journal receives this model. Like the cache, it stays null when its folder
                // is missing or not writable, or when construction fails.
                this.journal = new TrackJournal(co,this, journalPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(this.cache!=null)
            this.cache.setJournal(this.journal);
        // The source is built from fixed arguments and the data path.
        this.format = new AudioSource(44100,16,2,10L,datapath);
        this.exporter = new ClipExporter(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music");
    }

    // The clip under the names the callers use.
    public AudioSource getClip() { return this.format; }
    public AudioSource getTrack() { return this.format; }
    public AudioSource getAudioSource() { return this.format; }
    public AudioSource getSource() { return this.format; }
    public AudioSource getBuffer() { return this.format; }
    public AudioSource getCurrentAudio() { return this.format; }
    public AudioSource getCurrentTrack() { return this.format; }
    public AudioSource getCurrentSource() { return this.format; }
    public AudioSource getFooterView() { return this.format; }
    public AudioSource getAudioFile() { return this.format; }

    // The undo journal and the edit session under the names the callers use.
    public TrackJournal getUndoHistory() { return this.journal; }
    public TrackJournal getHistory() { return this.journal; }
    public TrackJournal getUndoState() { return this.journal; }
    public TrackCache getWriter() { return this.cache; }
    public TrackCache getEditSession() { return this.cache; }
    public TrackCache getEffects() { return this.cache; }

    /** Writes ranges of the clip to files. */
    public ClipExporter getExporter() { return this.exporter; }

    public AudioSource getFormat() {
        return this.format;
    }

    public boolean addMarker(Marker marker) {
        // Returns false and leaves the set unchanged when a marker at the same position already
        // exists, whatever its label; the listener is told either way.
        boolean res = this.markers.add(marker);
        if(this.listener!=null)
            this.listener.onMarkersChanged(this.markers);
        return res;
    }

    public void clampSelection() {
        if(this.selection!=null)
        {
            // Example with 1000 samples: [900, 1500] becomes [900, 999]. For [1200, 1500],
            // clamping the end below the start collapses the range to empty, and then its start at
            // or past 1000 drops the selection to null. The listener is called even when nothing
            // changed.
            if(this.selection.getEnd()>=this.format.getTotalSamples())
                this.selection.setEnd(this.format.getTotalSamples()-1);
            if(this.selection.getStart()>=this.format.getTotalSamples())
                this.selection = null;
        }
        if(this.listener!=null)
            this.listener.onSelectionChanged(this.selection);
    }

    public void publishFormat() {
        if(this.format==null)
            return;
        if(this.listener!=null)
            this.listener.onFormatChanged(this.format);
    }

    public void removeMarkersAfterEnd()
    {
        // The tail set is inclusive and compares positions only, so with 1000 samples the markers
        // at 999 and beyond are removed while one at 998 stays.
        SortedSet temp = this.markers.tailSet(new Marker(this.format.getTotalSamples() - 1, ""));
        Iterator itr = temp.iterator();
        while(itr.hasNext())
        {
            Marker value = (Marker)itr.next();
            itr.remove();
            this.markers.remove(value);
        }
        if(this.listener!=null)
            this.listener.onMarkersChanged(this.markers);
    }
    public SortedSet getMarkers()
    {
        // Returns the live set; changes made through it reach no listener until refresh is called.
        return this.markers;
    }

    /** Tells the listener the markers or their selection changed. */
    public void refresh()
    {
        if(this.listener!=null)
            this.listener.onMarkersChanged(this.markers);
    }

    public void clearMarkers() {
        this.markers.clear();
        if(this.listener!=null)
            this.listener.onMarkersChanged(this.markers);
    }

    public void setSelection(TimeRange range) {
        // Keeps the given object itself, so later changes to it change the selection without
        // notifying the listener.
        this.selection = range;
        if(this.listener!=null)
            this.listener.onSelectionChanged(this.selection);
    }

    public TimeRange getSelection() {
        return this.selection;
    }

    public void clearSelection() {
        this.selection = null;
        if(this.listener!=null)
            this.listener.onSelectionChanged(this.selection);
    }
}
