/*
 * Builds the file picker screen for the editor and wires its listener to OpenFileSelectedCallback,
 * with this runnable as owner. It then makes that screen the host's current one.
 */
package ru.syleno.audio.audioeditor.controls.actions;

final class OpenFileRunnable implements Runnable {

    final ImportClickListener owner;

    OpenFileRunnable(ImportClickListener owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        FileOpenPanel screen = new FileOpenPanel(owner.editor.host, owner.editor);
        screen.setExplorerListener(new OpenFileSelectedCallback(this));
        owner.editor.host.setScreen(screen);
    }
}
