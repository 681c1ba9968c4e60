/*
 * Click handler that selects the whole clip, from 0 to length minus one, and then runs the given
 * action.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class SelectAllThenRunListener implements View.OnClickListener {

    private EditorPanel editor;
    private Runnable action;

    SelectAllThenRunListener(EditorPanel editor, Runnable action) {

        this.editor = editor;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {

        // The selection is set before action.run(), so the action always sees the full-clip range.
        editor.host.getToolbarController().setSelection(new TimeRange(0, editor.clip.getLength() - 1));
        action.run();
    }
}
