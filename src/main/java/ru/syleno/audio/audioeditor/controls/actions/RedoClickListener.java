package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class RedoClickListener implements View.OnClickListener {
    private EditorFragment owner;

    RedoClickListener(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ++this.owner.backIndex;
        // forwardIndex must point at a valid entry. Entries are read here but never removed.
        this.owner.pathInput.setText((String) this.owner.forwardList.get(this.owner.forwardIndex));
        this.owner.fileChooser.setDirectory(this.owner.pathInput.getText());
        --this.owner.forwardIndex;
        // For example, forwardIndex 0 reads forwardList[0], drops to -1 and disables the forward
        // button.
        if (this.owner.forwardIndex < 0) {
            this.owner.forwardButton.setEnabled(false);
        }

        this.owner.backButton.setEnabled(true);
    }
}
