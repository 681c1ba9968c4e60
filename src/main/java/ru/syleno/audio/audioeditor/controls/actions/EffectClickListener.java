/*
 * Switches the host to a new SampleGenerator screen when clicked. The panel is kept only to reach
 * its host.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.effects.panel.SampleGenerator;

final class EffectClickListener
implements View.OnClickListener
{
    private EditorPanel editor;

    EffectClickListener(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void onClick(View v)
    {
        editor.host.setScreen(new SampleGenerator(editor.host));
    }
}
