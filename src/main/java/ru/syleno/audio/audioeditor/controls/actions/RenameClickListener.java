/*
 * Apply handler of the folder-name prompt: checks the typed name, then creates a folder of that
 * name under the path field's folder. A blank name, a forbidden character or an existing entry
 * each show a message whose listener, a RenameOkListener, closes the prompt; a valid name closes
 * it at once and then creates the folder if writing is allowed, or warns.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.FileTaskController;

final class RenameClickListener implements View.OnClickListener {
    final DeleteRunnable owner;
    /**
     * Selection mode saved before the prompt, put back by RenameOkListener.
     */
    final boolean overwrite;
    /**
     * Footer that was showing before the prompt, restored when it closes.
     */
    final ViewGroup group;
    private InputBoxFooter task;

    RenameClickListener(DeleteRunnable owner, boolean overwrite, ViewGroup group, InputBoxFooter task) {
        this.owner = owner;
        this.overwrite = overwrite;
        this.group = group;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener listener = new RenameOkListener(this);
        String result = task.getResult();
        // Removing spaces makes an empty name or one of only spaces count as blank; a tab is not
        // removed here but is caught by the forbidden list below.
        if (result.replace(" ", "").length() == 0) {
            owner.owner.editor.controller.showFooterAction(owner.owner.editor.language.getMessage(owner.owner.editor, FileOpenPanel.dirTypeKey), listener);
            return;
        }
        // Splitting on commas yields 12 single-character entries, including newline, tab and the
        // null character.
        String[] invalid = "<,>,:,\",\\,/,|,?,*,\n,\t,\0".split(",");
        for (int i = 0; i < invalid.length; i++) {
            if (result.contains(invalid[i])) {
                String forbidden = invalid[i];
                // Invisible characters are swapped for localized names so the message can show
                // them.
                if (forbidden.equalsIgnoreCase("\n")) {
                    forbidden = owner.owner.editor.language.getMessage(owner.owner.editor, FileOpenPanel.dirGroupKeyPlaceholder);
                }
                if (forbidden.equalsIgnoreCase("\t")) {
                    forbidden = owner.owner.editor.language.getMessage(owner.owner.editor, FileOpenPanel.dirPathKey);
                }
                if (forbidden.equalsIgnoreCase("\0")) {
                    forbidden = owner.owner.editor.language.getMessage(owner.owner.editor, FileOpenPanel.dirSizeKey);
                }
                // The first forbidden character found, in list order, replaces %0 in the message.
                owner.owner.editor.controller.showMessageDialog(owner.owner.editor.language.getMessage(owner.owner.editor, FileOpenPanel.dirDateKey).replace("%0", forbidden), owner.owner.editor, MessageType.WARNING, AlertType.INFO, listener, null);
                return;
            }
        }
        File file = new File(FileTaskController.decodePath(owner.owner.editor.pathBar.getPath()) + "/" + result);
        if (file.exists()) {
            owner.owner.editor.controller.showMessageDialog(owner.owner.editor.language.getMessage(owner.owner.editor, FileOpenPanel.dirOwnerKey).replace("%0", result), owner.owner.editor, MessageType.WARNING, AlertType.INFO, listener, null);
            return;
        }
        // The prompt is closed before the folder is made, so it closes whether or not creation
        // succeeds.
        listener.onClick(null);
        if (FileTaskController.canWriteTo(file.getPath())) {
            try {
                FileTaskController.createDirectory(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            owner.owner.editor.explorerList.setPath(owner.owner.editor.explorerList.getCurrentDir());
            return;
        }
        owner.owner.editor.controller.showMessageDialog(owner.owner.editor.language.getMessage(owner.owner.editor, FileOpenPanel.imagePathKey), null, MessageType.WARNING, AlertType.INFO, null, null);
    }
}
