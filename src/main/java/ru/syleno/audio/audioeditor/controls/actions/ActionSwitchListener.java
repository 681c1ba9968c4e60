package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ActionConstants;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;

final class ActionSwitchListener implements ToolbarListener {

    private EditorPanel owner;

    ActionSwitchListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onToolbarAction(int action) {
        // Action codes other than the two cases are ignored.
        switch (action) {
            case ActionConstants.EDIT_TOOLS : {
                owner.showEditTools();
                break;
            }
            // As the last case it needs no break; a case added after it would be reached by
            // fall-through.
            case ActionConstants.EFFECTS : {
                owner.showEffects();
            }
        }
    }
}
