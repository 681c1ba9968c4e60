package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class OverwriteNoListener implements View.OnClickListener {
    private SaveConfirmRunnable owner;
    private boolean overwrite;

    OverwriteNoListener(SaveConfirmRunnable owner, boolean overwrite) {
        this.owner = owner;
        this.overwrite = overwrite;
    }

    @Override
    public final void onClick(View view) {
        // Declining only restores the busy value saved when the question was shown.
        owner.owner.editor.selectionMode = overwrite;
    }
}
