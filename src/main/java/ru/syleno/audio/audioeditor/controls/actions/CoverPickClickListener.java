/*
 * On click, opens a file panel on the owner's host that accepts only common image extensions,
 * registers an ImagePickCallback wrapping this listener, and makes the panel the current screen.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class CoverPickClickListener implements View.OnClickListener {

    final TagEditorTool owner;

    CoverPickClickListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

        FileOpenPanel panel;
        (panel = new FileOpenPanel(owner.host, owner)).setFileExtensions(new String[]{"bmp", "jpg", "png", "gif", "jpeg"});
        // The callback reaches the tag editor through this listener's owner field.
        panel.setExplorerListener(new ImagePickCallback(this));
        owner.host.setScreen(panel);
    }
}
