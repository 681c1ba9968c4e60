package ru.syleno.audio.audioeditor.lang;

/** Another item of the share list became current: its name and tags are shown for editing. */
final class FileListListener {
    private SenderPage page;

    FileListListener(SenderPage page) {
        this.page = page;
    }

    void onItemSelected(int index) {
        page.selectedIndex = index;
        ExportItem item = (ExportItem) page.files.get(index);
        page.fileNameInput.setText(item.getName());
        page.qualityPanel.setTagData(item.getTags());
    }
}
