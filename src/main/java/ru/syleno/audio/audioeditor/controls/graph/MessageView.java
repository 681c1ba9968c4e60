/*
 * Shows the text in a popup centred over the editor, then starts a DismissTimer that is given this
 * view. A second show closes the popup still held in dialog before it opens its own.
 */
package ru.syleno.audio.audioeditor.controls.graph;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Short message shown over a {@link PeakEditor} that goes away by itself. */
final class MessageView {

    final Context context;

    private final PeakEditor editor;

    PopupWindow dialog;

    MessageView(Context context, PeakEditor editor) {
        this.context = context;
        this.editor = editor;
    }

    void show(String text, int duration) {
        // Without a window token the editor is not attached to a window, so a popup cannot be
        // placed over it and the message is dropped.
        if (editor.getWindowToken() == null)
            return;
        if (dialog != null)
            dialog.dismiss();
        BitmapTextView view = new BitmapTextView(this, context);
        view.setText(text);
        dialog = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.showAtLocation(editor, Gravity.CENTER, 0, 0);
        new DismissTimer(this, duration, duration).start();
    }
}
