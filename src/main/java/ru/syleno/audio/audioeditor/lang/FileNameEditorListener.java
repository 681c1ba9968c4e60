/*
 * When editing of the name field ends, the text becomes the title tag of the current share item,
 * and the list labels are redrawn because item names are read from that tag.
 */
package ru.syleno.audio.audioeditor.lang;

import android.view.KeyEvent;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.opus.TagField;

/** The name typed for the current item becomes its title, which names the shared file. */
final class FileNameEditorListener implements TextView.OnEditorActionListener {
    private SenderPage page;

    FileNameEditorListener(SenderPage page) {
        this.page = page;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A selectedIndex outside the list, such as -1, means there is no current item, so the
        // text is dropped.
        if (page.selectedIndex < 0 || page.selectedIndex >= page.files.size()) {
            return false;
        }
        ExportItem item = (ExportItem) page.files.get(page.selectedIndex);
        // An item without tags cannot store the title, so its name stays the same.
        if (item.getTags() != null) {
            item.getTags().set(TagField.TITLE, view.getText().toString());
        }
        page.fileList.refresh();
        // Returning false leaves the default handling of the editor action in place.
        return false;
    }
}
