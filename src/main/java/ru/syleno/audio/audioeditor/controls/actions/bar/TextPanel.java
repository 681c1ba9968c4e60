package ru.syleno.audio.audioeditor.controls.actions.bar;

import android.view.Gravity;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.lang.MainController;

/** The text of a progress or message screen (SelectionPanel's content), centred. */
public final class TextPanel extends TextView {

    public TextPanel(MainController controller) {
        super(MainController.getContext());
        setGravity(Gravity.CENTER);
    }
}
