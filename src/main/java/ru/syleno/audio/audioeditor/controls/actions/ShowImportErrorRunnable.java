package ru.syleno.audio.audioeditor.controls.actions;

final class ShowImportErrorRunnable implements Runnable {

    private ImportClickListener2 owner;

    ShowImportErrorRunnable(ImportClickListener2 owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {

        owner.editor.host.showMessageDialog(owner.editor.resources.getString(owner.editor, EditorPanel.IMPORT_ERROR), null, DialogIcon.ERROR, DialogStyle.DEFAULT, null, null);
    }
}
