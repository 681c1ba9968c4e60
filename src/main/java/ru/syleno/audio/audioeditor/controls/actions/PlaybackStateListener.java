/*
 * Play/pause toggle of the append panel, driven by the shared button-state table. A state that
 * maps to case 1 stops playback and restores the toolbar; a state that maps to case 2 starts
 * playback if a file is selected. The panel's playing flag is kept in step with the button in both
 * branches.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.MainController;

final class PlaybackStateListener implements ToolbarListener {
    final FileAppendPanel screen;

    PlaybackStateListener(FileAppendPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void onStateChanged(int state) {
        switch (ButtonStateMap.switchMap[state - 1]) {
            case 1 :
                this.screen.mainController.getWorkspaceState().stop();
                this.screen.explorerList.reset();
                MainController.getCurrentDialog().getToolbar().restoreEnabled();
                this.screen.playing = false;
                // After a stop, play is only available again while a file is selected.
                this.screen.playPauseButton.setEnabled(this.screen.selectedFile != null);
                break;
            case 2 :
                // Without a selected file the button is released at once, so it does not stay in
                // the pressed state.
                if (this.screen.selectedFile != null) {
                    this.screen.playing = true;
                    (new Thread(new PlayRunnable(this))).start();
                    this.screen.mainController.getWorkspaceState().setOnCompletionListener(new PostPlayRunnable(this));
                } else {
                    this.screen.playPauseButton.release();
                    this.screen.playing = false;
                }
                break;
            default :
                break;
        }
    }
}
