package ru.syleno.audio.audioeditor.lang;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.encoders.ChunkedEncoder;
import ru.syleno.audio.audioeditor.encoders.EncoderState;
import ru.syleno.audio.audioeditor.encoders.PanelBase;
import ru.syleno.audio.audioeditor.encoders.WavResampleWriter;
import ru.syleno.audio.audioeditor.opus.TagEditor;

/**
 * Writes ranges of the clip to files in one directory, a file per range, with the first encoder
 * of the registry (WAV) and the clip's tags. A Task, so that its progress can be shown.
 */
public final class ClipExporter implements Task {

    private final String directory;
    private ChunkedEncoder writer;
    private volatile int state = ProcessState.IDLE;
    private int index;
    private int total;

    public ClipExporter(String directory) {
        this.directory = directory;
    }

    public boolean canExport() {
        return FileTaskController.canWriteTo(directory);
    }

    /** Each range to its own file, named by its number: 1.wav, 2.wav, ... (existing files are kept). */
    public void exportAll(AudioSource clip, List ranges) throws IOException {
        state = ProcessState.RUNNING;
        writer = new ChunkedEncoder();
        total = ranges.size();
        for (index = 0; index < total; index++) {
            if (state == ProcessState.STOPPED) {
                return;
            }
            PanelBase format = new WavResampleWriter();
            String path = FileTaskController.uniqueFileName(directory + "/" + (index + 1) + "." + format.getInfo().getItems()[0]);
            writer.encode(path, clip, (TimeRange) ranges.get(index), format, format.getParams());
            if (format.getType() == EncoderState.FAILED) {
                state = ProcessState.FAILED;
                throw new IOException(path);
            }
            if (clip.getTagSource() != null) {
                TagEditor editor = TagEditor.forPath(path);
                if (editor != null) {
                    editor.write(clip.getTags(), path);
                }
            }
        }
        if (state == ProcessState.RUNNING) {
            state = ProcessState.FINISHED;
        }
    }

    public void exportSelection(AudioSource clip, TimeRange range) throws IOException {
        exportAll(clip, Collections.singletonList(range));
    }

    public void saveSelection(AudioSource clip, TimeRange range) throws IOException {
        exportSelection(clip, range);
    }

    @Override
    public int getProgress() {
        if (writer == null || state != ProcessState.RUNNING) {
            return state == ProcessState.FINISHED ? 100 : 0;
        }
        // Finished files plus the current file's share of the whole
        return (int) ((100.0F / total) * index + writer.getProgress() / total);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void stop() {
        if (writer != null) {
            writer.stop();
        }
        state = ProcessState.STOPPED;
    }

    @Override
    public Exception getError() {
        return null;
    }
}
