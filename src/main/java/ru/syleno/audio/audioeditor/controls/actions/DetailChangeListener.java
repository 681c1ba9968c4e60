package ru.syleno.audio.audioeditor.controls.actions;

/** The checked rows of the tag editor's list changed: the fields and remove button follow. */
final class DetailChangeListener implements Runnable {
    private TagEditorTool owner;

    DetailChangeListener(TagEditorTool owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateTagFields();
        owner.removeItem.setEnabled(owner.fileList.getCheckedRows().length > 0 || owner.fileList.getSelectedIndex() >= 0);
    }
}
