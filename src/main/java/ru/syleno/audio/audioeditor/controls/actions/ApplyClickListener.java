package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

/**
 * Apply of a settings screen. Tag editor: the edited tags go to its result listener and the editor
 * closes. Channel manager: the clip is rebuilt from the chosen channel sources on a worker thread
 * under a progress dialog, then the editor is shown again.
 */
final class ApplyClickListener implements View.OnClickListener {
    private TagEditorTool tagEditor;
    private ChannelManager channelManager;

    ApplyClickListener(TagEditorTool tagEditor) {
        this.tagEditor = tagEditor;
    }

    ApplyClickListener(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public final void onClick(View view) {
        if (tagEditor != null) {
            if (tagEditor.listener != null) {
                tagEditor.listener.onResult(tagEditor.collectTags());
            }
            tagEditor.host.resetToMainScreen();
            return;
        }
        final ChannelManager manager = channelManager;
        new Thread(new Runnable() {
            @Override
            public void run() {
                manager.clipRenderer.process();
            }
        }).start();
        manager.controller.showDialogSimple(manager.clipRenderer, manager, "", new Runnable() {
            @Override
            public void run() {
                manager.controller.resetToMainScreen();
            }
        }, true);
    }
}
