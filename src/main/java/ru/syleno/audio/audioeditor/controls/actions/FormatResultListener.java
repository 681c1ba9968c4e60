package ru.syleno.audio.audioeditor.controls.actions;

/** Receives the custom recording format chosen in a FormatDialog. */
interface FormatResultListener {
    void onFormatSelected(FormatConfig config);
}
