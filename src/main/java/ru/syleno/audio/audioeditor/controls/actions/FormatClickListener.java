/*
 * Opens an OptionsPanel for the name in the selected drop-down entry (element 0 of its String[]
 * data) and stores the picked panel through FormatPickedCallback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

final class FormatClickListener implements View.OnClickListener {

    final FileSaveFooter owner;

    FormatClickListener(FileSaveFooter fileSaveFooter) {
        owner=fileSaveFooter;
    }

    @Override
    public final void onClick(View v) {
        OptionsPanel panel=new OptionsPanel(owner.controller, ((String[])owner.formatDropDown.getSelectedData())[0], new FormatPickedCallback(this));
        owner.controller.setScreen(panel);
    }
}
