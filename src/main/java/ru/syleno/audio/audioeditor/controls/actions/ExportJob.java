/*
 * Cuts the opened audio file into one output file per marker and copies the source tags into each
 * output, with its title set to the marker label. export() runs on a worker thread while the
 * progress dialog polls getState and getProgress, so both fields are volatile. stop() only sets a
 * request flag, which the loop checks between parts.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.IOException;
import java.util.Iterator;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.writer.MediaWriter;
import ru.syleno.audio.audioeditor.writer.WavWriter;
import ru.syleno.audio.audioeditor.opus.TagEditor;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class ExportJob implements Task {
    private FileTaskController results;
    /**
     * Goes from IDLE to RUNNING, then to DONE or STOPPED; STOP_REQUESTED comes only from stop().
     */
    private volatile int state;
    private volatile int progress;
    private MarkersExportFooter owner;

    public ExportJob(MarkersExportFooter owner) {
        this.owner = owner;
        state = ProcessState.IDLE;
    }

    public final void export() {
        results = owner.host.document.getEventBus();
        state = ProcessState.RUNNING;
        progress = 0;

        String sourcePath = FileTaskController.decodePath(owner.host.filePath);
        MediaWriter writer = new WavWriter();
        String format = org.apache.commons.io.FilenameUtils.getExtension(sourcePath);
        int count = 0;
        TagEditor editor = TagEditor.create(sourcePath);
        TagInfo sourceInfo = TagEditor.readInfo(sourcePath);
        Iterator iter = owner.host.markers.iterator();
        // The first marker is taken before the loop, so markers must hold at least one entry.
        Marker marker = (Marker)iter.next();

        String destFolder = FileTaskController.decodePath(owner.destItems.getPath());
        do {
            // The done check comes before the stop check, so a stop asked for after the last part
            // still ends as DONE.
            if (count >= owner.host.markers.size()) {
                progress = 100;
                state = ProcessState.DONE;
                return;
            }
            // A stop is seen only here, so a part already being written when stop() is called is
            // finished first.
            if (state == ProcessState.STOP_REQUESTED) {
                state = ProcessState.STOPPED;
                return;
            }

            String label = marker.getLabel();
            if (label.equals("")) {
                if (marker.getPosition() == 0L) {
                    label = StringDecoder.ds(new byte[]{});
                } else {
                    label = StringDecoder.ds(new byte[]{});
                }
            }
            // The output name is the label plus the source file's extension, placed in the chosen
            // destination folder.
            String destPath = FileTaskController.encodePath(destFolder + "/" + label + "." + format);

            // each part runs from its marker up to just before the next one, the last one to the end of the audio
            Marker marker2;
            // Example: markers at 0, 1000 and 2500 in audio of length 4000 give ranges 0 to 999,
            // 1000 to 2499 and 2500 to 3999.
            TimeRange range = new TimeRange(marker.getPosition(), marker.getPosition()+1);
            if (count == owner.host.markers.size() - 1) {
                // For the last marker, marker2 is the marker itself, so next() is not called past
                // the end of the iterator.
                marker2 = marker;
                range.setEnd(owner.host.audioDocument.getLength() - 1);
            } else {
                marker2 = (Marker)iter.next();
                range.setEnd(marker2.getPosition() - 1);
            }

            writer.write(sourcePath, range, destPath);

            // When readInfo gave null, the part is written without tags.
            if (sourceInfo != null) {
                // The same TagInfo is reused and only its title changes per part; the title is the
                // marker's own label, even when an empty label was replaced for the file name.
                sourceInfo.set(TagField.TITLE, marker.getLabel());
                try {
                    editor.write(sourceInfo, destPath);
                } catch (IOException exc) {
                    // A tag write failure is only printed; the job goes on, and getError still
                    // returns null.
                    exc.printStackTrace();
                }
            }
            // Progress is set before the increment, so with 3 markers it reads 0, 33 and 66, then
            // 100 on completion.
            progress = (100 * count) / owner.host.markers.size();
            count++;
            marker = marker2;
        } while (true);
    }

    @Override
    public final Exception getError() {
        return null;
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void stop() {
        state = ProcessState.STOP_REQUESTED;
    }
}
