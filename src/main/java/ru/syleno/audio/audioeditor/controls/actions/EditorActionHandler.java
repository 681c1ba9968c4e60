/*
 * Lets the keyboard's Done action on the marker name field finish an edit the same way the confirm
 * button does, and also hides the soft keyboard.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class EditorActionHandler implements TextView.OnEditorActionListener {
    private MarkerEditor editor;
    private DirectCutter cutter;

    EditorActionHandler(MarkerEditor editor, DirectCutter cutter) {
        this.editor = editor;
        this.cutter = cutter;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only Done is handled; any other action returns false, so the text view keeps its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm;

            if (editor.listener != null) {
                // The listener gets the name field as the clicked view, where the confirm button
                // would pass itself.
                editor.listener.onClick(editor.nameEdit);
            }
            editor.owner.document.setToolbarView(editor.owner.toolbar);
            editor.owner.document.setFooterView(editor.owner.timeCodeView.getView());
            editor.owner.setEditingEnabled(false);
            editor.owner.peakEditor.setSelection(editor.owner.peakEditor.getSelection());

            imm = (InputMethodManager)editor.owner.document.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for no extra hide options.
            imm.hideSoftInputFromWindow(editor.nameEdit.getWindowToken(), 0);

            // Returning true marks the Done action as consumed.
            return true;
        }

        return false;
    }
}
