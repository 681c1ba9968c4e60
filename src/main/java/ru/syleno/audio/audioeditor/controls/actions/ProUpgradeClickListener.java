/*
 * On click, either shows a ConfirmDialog or runs SaveDialogRunnable directly, depending on a
 * flavor check and the clip's length.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.util.StringDecoder;

final class ProUpgradeClickListener implements View.OnClickListener {

    private EditorPanel editor;

    ProUpgradeClickListener(EditorPanel editor) {

        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {

        // Clips over the length limit in this flavor get a confirmation screen first
        if ((android.support.v4.media.b.getFlavorType() >= 2) && (Timecode.fromSource(editor.clip.getLength(), editor.clip).isGreaterThan(new Timecode(StringDecoder.decode(new byte[]{}))))) {
            ConfirmDialog screen = new ConfirmDialog(editor.host);
            editor.host.setScreen(screen);
            // Returning here means the save dialog is not opened on this path.
            return;
        }
        new SaveDialogRunnable(editor).run();
    }
}
