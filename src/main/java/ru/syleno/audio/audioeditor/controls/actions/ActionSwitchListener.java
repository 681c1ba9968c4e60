/*
 * Ties toolbar state changes to playback on the owning editor panel. The EDIT_TOOLS state stops
 * playback through the panel's static helper, EFFECTS starts it, and any other action value is
 * ignored.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ActionConstants;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;

final class ActionSwitchListener implements ToolbarListener {

    private EditorPanel owner;

    ActionSwitchListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(int action) {
        switch (action) {
            case ActionConstants.EDIT_TOOLS : {
                EditorPanel.stopPlayback(owner);
                break;
            }
            case ActionConstants.EFFECTS : {
                EditorPanel.startPlayback(owner);
            }
        }
    }
}
