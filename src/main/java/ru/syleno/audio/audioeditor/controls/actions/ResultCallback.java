/*
 * Callback that receives an options panel as its result.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.encoders.PanelBase;

public interface ResultCallback {
    void onResult(PanelBase panel);
}
