/*
 * Finishes opening a project. The editor takes the toolbar's clip and scrolls by a width-based
 * factor, effects are released and the optional callback runs. Selection, workspace state and
 * screens are then reset.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.util.DisplayMetrics;
import ru.syleno.audio.audioeditor.lang.MainController;

final class OpenProjectFinishRunnable implements Runnable {

    private OpenProjectRunnable owner;

    OpenProjectFinishRunnable(OpenProjectRunnable owner){

        this.owner = owner;
    }

    @Override
    public final void run() {

        EditorPanel panel = owner.editor;
        panel.setClip( owner.editor.host.getToolbarController().getClip());
        MainController controller = owner.editor.host;
        DisplayMetrics metrics = MainController.getContext().getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        // Clip length is divided by the usable width, which is the screen width minus 30 scaled
        // pixels. For example, length 100000 on 1080 pixels at scale 2 gives round(100000 / 1020)
        // = 98.
        panel.scrollTo(Math.round(owner.editor.host.getToolbarController().getClip().getLength() / ((float) widthPixels - 30.0F * owner.scale)));
        // Effects may be null, so release is guarded.
        if (owner.editor.host.getToolbarController().getEffects() != null)
            owner.editor.host.getToolbarController().getEffects().release();
        if (owner.callback != null)
            owner.callback.run();
        // Toolbars refresh before the scroll reset, and buttons update last, after the host
        // returns to its main screen.
        panel.refreshToolbars();
        panel.resetScroll(0);
        owner.editor.host.getWorkspaceState().reset();
        owner.editor.host.getToolbarController().clearSelection();
        owner.editor.host.resetToMainScreen();
        panel.updateButtons();
    }
}
