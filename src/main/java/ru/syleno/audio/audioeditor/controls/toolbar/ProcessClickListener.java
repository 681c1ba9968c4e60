/*
 * Footer action for an effect without its own screen when nothing is selected. It selects the
 * whole track, prepares the effect and writes the prepared result, then starts ProcessRunnable on
 * a new thread. A progress dialog tied to the shared EffectRenderer follows, with FinishRunnable
 * to flush and close the writer afterwards.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.view.View;

import java.io.IOException;
import java.util.Map;

import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.EffectRenderer;

final class ProcessClickListener
        implements android.view.View.OnClickListener
{

    final EffectClickListener parent;
    final Effect effect;
    final EffectRenderer state;
    final Map params;
    ProcessClickListener(EffectClickListener parent, Effect effect, EffectRenderer state, Map params)
    {
        this.parent = parent;
        this.effect = effect;
        this.state = state;
        this.params = params;
    }

    @Override
    public final void onClick(View v)
    {
        // The selection is replaced before prepare, because both prepare and ProcessRunnable read
        // it from the toolbar controller.
        parent.controller.getToolbarController().setSelection(new TimeRange(0L, parent.controller.getToolbarController().getTrack().getLength() - 1L));
        ProcessResult result = effect.prepare(parent.controller.getToolbarController().getSelection(), effect.getSettings());
        // Stays false when prepare returns null or writing throws; otherwise it holds the writer's
        // result and goes to the dialog.
        boolean bResult = false;
        if(result != null)
            try {
                bResult = parent.controller.getToolbarController().getWriter().write(result);
            }
            catch(IOException e)
            {
                e.printStackTrace();
                bResult = false;
            }

        (new Thread(
                new ProcessRunnable(this))).start();
        parent.controller.showDialog(state, null,
                (new StringBuilder()).append(parent.controller.getResourceLoader().getMessage(parent.toolbar, parent.toolbar.keyFour)).append(" ").append(effect.getName()).append("...").toString(),
                                     parent.cancelAction,
                                     bResult,
                new FinishRunnable(this));
    }
}
