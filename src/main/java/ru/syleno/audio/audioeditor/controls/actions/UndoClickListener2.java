package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class UndoClickListener2 implements View.OnClickListener {
    private EditorFragment owner;

    UndoClickListener2(EditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The current path goes onto the forward list before it is replaced.
        this.owner.forwardList.add(this.owner.pathInput.getText());
        ++this.owner.forwardIndex;
        this.owner.pathInput.setText((String) this.owner.backList.get(this.owner.backIndex));
        this.owner.fileChooser.setDirectory(this.owner.pathInput.getText());
        // For example, backIndex 0 shows backList[0], then becomes -1 and the back button is
        // disabled.
        --this.owner.backIndex;
        if (this.owner.backIndex < 0) {
            this.owner.backButton.setEnabled(false);
        }

        this.owner.forwardButton.setEnabled(true);
    }
}
