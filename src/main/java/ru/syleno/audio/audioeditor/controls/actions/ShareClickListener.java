/*
 * Click handler that collects the checked file paths, hands them to the panel's listener if one is
 * set, and then redraws the screens either way.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private FileOpenPanel editor;

    ShareClickListener(FileOpenPanel editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        String[] checkedPaths = editor.explorerList.getSelectedFiles();
        if (editor.listener != null) {
            editor.listener.onPathsSelected(checkedPaths);
        }
        editor.controller.refreshScreens();
    }
}
