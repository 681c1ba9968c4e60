/*
 * Builds a list of export items from the current clip for one of three menu actions and hands the
 * list to a new share screen. Action 0 exports the whole clip, action 1 the toolbar's current
 * selection, and action 2 one item per marker. Each item pairs the clip, a range, a length
 * timecode and tag info. The screen then gets a ShareExportTask callback and becomes the host's
 * screen. Any other action value still opens the screen, with an empty list.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.toolbar.ActionListener;
import ru.syleno.audio.audioeditor.lang.ExportItem;
import ru.syleno.audio.audioeditor.lang.Marker;
import ru.syleno.audio.audioeditor.lang.SenderPage;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.opus.TagField;
import ru.syleno.audio.audioeditor.opus.TagInfo;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class MenuActionListener implements ActionListener {

    private EditorPanel editor;

    MenuActionListener(EditorPanel editor){

        this.editor = editor;
    }

    @Override
    public final void onAction(int action) {
        TimeRange range;
        TimeRange selection;
        TagInfo tag;
        String label;
        // The dialog and list are made before the switch so every action ends at the same hand-off
        // below.
        SenderPage dialog = new SenderPage(editor.host);
        List files = new ArrayList();
        switch (action) {
            case 0:
                // The end is length minus one, so a clip of length 1000 gives the range 0 to 999.
                range = new TimeRange(0, editor.clip.getLength() - 1);
                files.add(new ExportItem(editor.clip, range, Timecode.fromSource(editor.clip.getLength(), editor.clip), editor.clip.getTagInfo()));
                break;

            case 1:
                // The selection is used as it stands, and its own length sets the timecode.
                selection = editor.host.getToolbarController().getSelection();
                files.add(new ExportItem(editor.clip, selection, Timecode.fromSource(selection.getLength(), editor.clip), editor.clip.getTagInfo()));
                break;

            case 2:
                // One item per marker, each ending just before the next marker
                Iterator iterator = editor.host.getToolbarController().getMarkers().iterator();
                // next() runs before any hasNext() check, so this branch expects at least one
                // marker.
                Marker marker = (Marker) iterator.next();
                boolean hasNext;
                do {
                    // Each range first reaches the clip's last position and is cut short only if
                    // another marker follows.
                    range = new TimeRange(marker.getPosition(), editor.clip.getLength() - 1);
                    tag = editor.clip.getTagInfo();
                    if (tag != null) {
                        // The title is set on the result of edit(true); when the clip has no tag
                        // info, tag stays null and the item carries none.
                        tag = tag.edit(true);
                        label = marker.getLabel();
                        // A null or empty label is replaced with a decoded default before it
                        // becomes the title.
                        if (label == null || label.length() == 0) {
                            label = StringDecoder.decode(new byte[]{});
                        }
                        tag.setField(TagField.TITLE, label);
                    }

                    hasNext = iterator.hasNext();
                    if (hasNext) {
                        marker = (Marker) iterator.next();
                        // With markers at 0 and 500 on a clip of length 1000, this gives the
                        // ranges 0 to 499 and 500 to 999.
                        range.setEnd(marker.getPosition() - 1);
                    }

                    selection = range;
                    // Unlike actions 0 and 1, this timecode is built from the clip's source rather
                    // than from the clip itself.
                    files.add(new ExportItem(editor.clip, selection, Timecode.fromSource(selection.getLength(), editor.clip.getSource()), tag));
                } while (hasNext);
                break;
        }
        dialog.updateFiles(files);
        dialog.setCallback(new ShareExportTask(this));
        editor.host.setScreen(dialog);
    }
}
