/*
 * Opens a ResampleEffect screen on the host when clicked. The runnable given at construction
 * becomes the effect's callback.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.view.View;

import ru.syleno.audio.audioeditor.effects.resample.ResampleEffect;

final class RunnableClickListener
implements View.OnClickListener
{
    private Runnable action;
    private EditorPanel editor;

    RunnableClickListener(EditorPanel panel, Runnable callback)
    {
        editor = panel;
        action = callback;
    }

    @Override
    public final void onClick(View v)
    {
        ResampleEffect resampleEffect = new ResampleEffect(editor.host);
        resampleEffect.setCallback(action);
        editor.host.setScreen(resampleEffect);
    }
}
