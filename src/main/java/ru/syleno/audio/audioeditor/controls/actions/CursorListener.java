/*
 * Single-method callback that passes a path together with a CursorPosition.
 */
package ru.syleno.audio.audioeditor.controls.actions;

public interface CursorListener {
    void onCursorMoved(String path, CursorPosition position);
}
