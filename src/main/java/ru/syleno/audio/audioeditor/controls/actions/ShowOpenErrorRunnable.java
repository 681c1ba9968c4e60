package ru.syleno.audio.audioeditor.controls.actions;

final class ShowOpenErrorRunnable implements Runnable {

    private OpenProjectClickListener owner;

    ShowOpenErrorRunnable(OpenProjectClickListener owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.editor.host.showMessageDialog(owner.editor.resources.getString(owner.editor, EditorPanel.OPEN_ERROR), null, DialogIcon.ERROR, DialogStyle.DEFAULT, null, null);
    }
}
