/*
 * Click handler for the Yes answer when an effect with its own settings is applied to a short
 * selection. It widens the selection to the whole track, then opens a FilterFooter for the effect
 * wired to the parent listener's two callbacks.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.view.View;

import ru.syleno.audio.audioeditor.controls.actions.FilterFooter;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.Effect;

final class ApplyAltListener
    implements android.view.View.OnClickListener
{

    private EffectClickListener parent;
    private Effect effect;

    ApplyAltListener(EffectClickListener parent, Effect effect)
    {
        this.parent = parent;
        this.effect = effect;
    }

    @Override
    public final void onClick(View view)
    {
        // The range covers the whole track: for a track of length 5000 it runs from 0 to 4999.
        parent.controller.getToolbarController().setSelection(new TimeRange(0L, parent.controller.getToolbarController().getTrack().getLength() - 1L));
        FilterFooter filterScreen = new FilterFooter(parent.controller, effect);
        filterScreen.setCancelCallback(parent.startAction);
        filterScreen.setApplyCallback(parent.cancelAction);
        parent.controller.setScreen(filterScreen);
    }
}
