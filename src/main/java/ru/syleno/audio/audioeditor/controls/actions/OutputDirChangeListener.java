/*
 * Reacts to a new choice in the output-location dropdown. The record button is enabled only when
 * the decoded directory can be written, so picking an unwritable folder blocks recording.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class OutputDirChangeListener implements DropDownListener {
    private RecorderScreen recorder;

    OutputDirChangeListener(RecorderScreen recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onItemSelected(String path, Object value) {
        // The shown text is decoded into a file path before the check; the value argument is not
        // used.
        this.recorder.playButton.setEnabled(new File(FileTaskController.decodePath(path)).canWrite());
    }
}
