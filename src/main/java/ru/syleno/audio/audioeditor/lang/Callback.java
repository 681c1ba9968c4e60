package ru.syleno.audio.audioeditor.lang;

import java.util.List;

import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.encoders.PanelBase;

/** Writes the share page's items into files of one format; getFiles() lists the files written. */
public interface Callback extends Task {
    void export(List items, PanelBase format, String directory);

    List getFiles();
}
