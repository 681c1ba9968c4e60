package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/**
 * Undo of a settings screen: the tag editor shows the tags it was opened with again; the channel
 * manager returns to the clip's own channel layout.
 */
final class UndoClickListener implements View.OnClickListener {
    private TagEditorTool tagEditor;
    private ChannelManager channelManager;

    UndoClickListener(TagEditorTool tagEditor) {
        this.tagEditor = tagEditor;
    }

    UndoClickListener(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public final void onClick(View view) {
        if (tagEditor != null) {
            tagEditor.refreshFields();
        } else {
            channelManager.refreshSourceDropDowns();
        }
    }
}
