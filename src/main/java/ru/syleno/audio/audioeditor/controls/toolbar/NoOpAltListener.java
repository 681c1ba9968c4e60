package ru.syleno.audio.audioeditor.controls.toolbar;

import android.view.View;

/** "No" answer of the process question: the dialog just closes. */
final class NoOpAltListener
    implements android.view.View.OnClickListener
{

    NoOpAltListener(EffectClickListener effectclicklistener)
    {
        parent = effectclicklistener;
    }

    @Override
    public final void onClick(View view)
    {
    }

    private EffectClickListener parent;
}
