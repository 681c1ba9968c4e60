/*
 * Handler for the No answer to the short-selection question: it keeps its parent listener and does
 * nothing on click.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.view.View;

final class NoOpListener
    implements android.view.View.OnClickListener
{

    NoOpListener(EffectClickListener effectclicklistener)
    {
        parent = effectclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
    }

    private EffectClickListener parent;
}
