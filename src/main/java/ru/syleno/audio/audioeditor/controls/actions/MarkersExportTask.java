/*
 * Exports one file per marker. Each part is encoded through a ChunkedEncoder with the named
 * encoder's panel and settings, then tagged with the source's tags and the marker label as title.
 * exportAll runs the whole loop on the calling thread. stop halts the encoder and marks the task
 * STOPPED, which the loop turns into ERROR after the current part. State goes from IDLE to
 * RUNNING, then to FINISHED, or to ERROR when an encode fails or stop was called.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.encoders.ChunkedEncoder;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;

final class MarkersExportTask implements Task {
    private ChunkedEncoder writer = null;
    private int state = 0;
    private int index = -1;
    private int total = 0;

    public MarkersExportTask() {
        state = ProcessState.IDLE;
    }

    public final void exportAll(AudioSource source, SortedSet sortedSet, String className, Map controls, String string) {
        this.state = ProcessState.RUNNING;
        writer = new ChunkedEncoder();
        // total is the number of markers. With an empty set the loop does not run and the state
        // goes straight to FINISHED.
        total = sortedSet.size();
        // The markers are copied into a list in set order, so the marker at i + 1 is the one that
        // follows marker i.
        List files = new ArrayList(sortedSet);
        for (int i = 0; i < files.size(); i++) {
            index = i;
            // A fresh panel is made for each part. The first item of its info supplies the file
            // extension.
            PanelBase base = PanelBase.createPanel(className);
            String label = ((Marker) files.get(i)).getLabel();
            // Empty labels become "(0)". Markers with equal labels produce the same path.
            if (label.equals("")) {
                label = "(0)";
            }
            String path = FileTaskController.encodePath(string + "/" + label + "." + base.getInfo().getItems()[0]);
            // Each part runs up to the sample before the next marker, the last one to the end of the source
            long end;
            // For example, markers at 0 and 1000 in a 5000-sample source give the ranges 0..999
            // and 1000..4999.
            if (i == files.size() - 1) {
                end = source.getSampleCount() - 1;
            } else {
                end = ((Marker) files.get(i + 1)).getPosition() - 1;
            }
            writer.encode(path,
                    source,
                    new TimeRange(((Marker) files.get(i)).getPosition(), end),
                    base,
                    controls);
            // Both an encoder error and a stop end the loop as ERROR. The remaining parts are
            // skipped, and files already written stay on disk.
            if (writer.getState() == ProcessState.ERROR
                    || state == ProcessState.STOPPED) {
                state = ProcessState.ERROR;
                return;
            }

            // An empty TagInfo is used when the source has no tag source. The title is always
            // overwritten with the label.
            TagInfo tags = new TagInfo();
            if (source.getTagSource() != null) {
                tags = source.getTagSource().getTags(true);
            }
            tags.set(TagField.TITLE, label);
            TagEditor editor = TagEditor.forPath(path);
            // A null editor means the part is left untagged. An IOException is only printed, and
            // the export goes on.
            if (editor != null) {
                try {
                    editor.write(tags, path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        this.state = ProcessState.FINISHED;
    }

    @Override
    public final int getProgress() {
        // Outside RUNNING the result is 0, FINISHED included. Example: with 4 parts, index 2 and
        // the writer at 50, the result is 25 * 2 + 50 / 4 = 62.
        if (writer == null || state != ProcessState.RUNNING) {
            return 0;
        } else {
            // Finished parts plus the current part's share of the whole
            return (int) ((100.0F / total) * index + writer.getProgress() / total);
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void stop() {
        if (writer != null) {
            writer.stop();
        }
        // The state becomes STOPPED even when the task is idle or finished.
        state = ProcessState.STOPPED;
    }

    @Override
    public final Exception getError() {
        // Failures show only through getState; no exception is kept.
        return null;
    }
}
