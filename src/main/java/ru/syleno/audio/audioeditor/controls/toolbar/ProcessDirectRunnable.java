/*
 * Runnable that passes an effect and its parameter map to an EffectRenderer. The selection and
 * track are read from the toolbar controller when run executes, not when the runnable is built, so
 * they are the ones current at that moment.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import java.util.Map;

import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.EffectRenderer;

final class ProcessDirectRunnable
    implements Runnable
{

    private EffectClickListener parent;
    private EffectRenderer state;
    private Effect effect;
    private Map params;

    ProcessDirectRunnable(EffectClickListener parent, EffectRenderer state, Effect effect, Map params)
    {
        this.parent = parent;
        this.state = state;
        this.effect = effect;
        this.params = params;
    }

    @Override
    public final void run()
    {
        state.process(effect, params, parent.controller.getToolbarController().getSelection(), parent.controller.getToolbarController().getTrack());
    }
}
