package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.lang.TimeRange;

/** YES to "no selection - use the whole clip?": selects the whole clip, then runs the action. */
final class ConfirmedRunnable implements View.OnClickListener {

    private final EditorPanel editor;
    private final Runnable action;

    ConfirmedRunnable(EditorPanel editor, Runnable action) {
        this.editor = editor;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        editor.host.getToolbarController().setSelection(new TimeRange(0, editor.host.getToolbarController().getClip().getLength() - 1));
        action.run();
    }
}
