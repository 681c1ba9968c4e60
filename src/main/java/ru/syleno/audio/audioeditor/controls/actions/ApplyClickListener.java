package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * Apply of a settings screen. Tag editor: the edited tags go to its result listener and the editor
 * closes. Channel manager: the whole clip is recorded as an undo step, then rebuilt from the chosen
 * channel sources on a worker thread under a progress dialog; the editor shows it again.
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
        try {
            TimeRange all = new TimeRange(0, manager.controller.getToolbarController().getClip().getLength() - 1);
            manager.controller.getToolbarController().getUndoHistory().record(new ProcessResult(all, all.copy()));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                manager.clipRenderer.process();
            }
        }).start();
        manager.controller.showDialogSimple(manager.clipRenderer, manager, "", new Runnable() {
            @Override
            public void run() {
                EditorPanel editor = (EditorPanel) MainController.getMainScreen();
                editor.startExport();
                editor.refreshToolbars();
            }
        }, true);
    }
}
