/*
 * Handles a tap on an effect button by building a fresh Effect of the stored class through its
 * MainController constructor. It then picks a path from the effect's settings, the current
 * selection and the track length. Each path does one of three things: it shows a footer or yes/no
 * prompt whose listeners act later, it opens a FilterFooter screen, or it prepares the effect and
 * runs it on a background thread under a progress dialog. The toolbar, controller and callbacks
 * are package-visible because the helper listeners read them through their parent reference.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.view.View;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import ru.syleno.audio.audioeditor.controls.actions.MessageType;
import ru.syleno.audio.audioeditor.controls.actions.AlertType;
import ru.syleno.audio.audioeditor.controls.actions.FilterFooter;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.effects.Effect;
import ru.syleno.audio.audioeditor.effects.EffectRenderer;

final class EffectClickListener
    implements android.view.View.OnClickListener
{

    final ToolbarView toolbar;
    final MainController controller;
    /**
     * ToolbarView.addEffect passes its applyCallback as startAction and its filterCallback as
     * cancelAction. The footer paths install startAction as the footer's cancel callback and
     * cancelAction as its apply callback.
     */
    final Runnable cancelAction;
    Runnable startAction;
    private Class effectClass;

    EffectClickListener(ToolbarView toolbar, Class effectClass, MainController controller, Runnable startAction, Runnable cancelAction)
    {
        this.toolbar = toolbar;
        this.effectClass = effectClass;
        this.controller = controller;
        this.startAction = startAction;
        this.cancelAction = cancelAction;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            // A constructor taking exactly one MainController must exist; otherwise
            // NoSuchMethodException is caught at the end and the tap only prints a stack trace.
            Effect effect = (Effect)effectClass.getDeclaredConstructor(new Class[] {
                MainController.class
            }).newInstance(new Object[] {
                controller
            });
            // Effects with settings open their own screen, the others are processed right away
            if(effect.getSettings() != null)
            {
                // With no selection, a footer offers to apply to the whole track through
                // ApplyListener.
                if(controller.getToolbarController().getSelection() == null)
                {
                    controller.showFooterAction(controller.getResourceLoader().getMessage(toolbar, toolbar.keyThree), new ApplyListener(this, effect));
                    return;
                }
                // A short selection in a longer track: ask before using the whole track
                if(controller.getToolbarController().getSelection().getLength() <= 2048L && controller.getToolbarController().getTrack().getLength() > 2048L)
                {
                    // Yes runs ApplyAltListener, which selects the whole track; No does nothing. A
                    // selection of length 1000 in a track of length 5000 lands here, while one of
                    // length 3000 opens the filter screen directly.
                    controller.showMessageDialog(controller.getResourceLoader().getMessage(toolbar, toolbar.keyOne), null, MessageType.QUESTION, AlertType.YES_NO, new ApplyAltListener(this, effect), new NoOpListener(this));
                    return;
                }
                // Tracks of length 2048 or less only get a message footer with no action, whatever
                // the selection.
                if(controller.getToolbarController().getTrack().getLength() <= 2048L)
                {
                    controller.showFooterAction(controller.getResourceLoader().getMessage(toolbar, toolbar.keyTwo), null);
                } else
                {
                    FilterFooter filterScreen = new FilterFooter(controller, effect);
                    filterScreen.setCancelCallback(startAction);
                    filterScreen.setApplyCallback(cancelAction);
                    controller.setScreen(filterScreen);
                }
            } else
            {
                // Mirrors the branch above, but hands the shared EffectRenderer and the parameter
                // map to the listeners so they can process directly.
                Map effectParams = effect.getSettings();
                EffectRenderer state = new EffectRenderer();
                if(controller.getToolbarController().getSelection() == null)
                {
                    controller.showFooterAction(controller.getResourceLoader().getMessage(toolbar, toolbar.keyThree), new ProcessClickListener(this, effect, state, effectParams));
                } else
                if(controller.getToolbarController().getSelection().getLength() <= 2048L && controller.getToolbarController().getTrack().getLength() > 2048L)
                {
                    controller.showMessageDialog(controller.getResourceLoader().getMessage(toolbar, toolbar.keyOne), null, MessageType.QUESTION, AlertType.YES_NO, new ProcessAltClickListener(this, effect, state, effectParams), new NoOpAltListener(this));
                } else
                {
                    // Tracks of length 10 or less fall through to the message footer below; longer
                    // ones are processed now on the current selection.
                    if(controller.getToolbarController().getTrack().getLength() > 10L)
                    {
                        // The prepared result is written before processing starts. hasResult stays
                        // false when prepare returns null or the write throws; otherwise it is
                        // whatever write returns.
                        ProcessResult result = effect.prepare(controller.getToolbarController().getSelection(), effect.getSettings());
                        boolean hasResult = false;
                        if(result != null)
                            try {
                                hasResult = controller.getToolbarController().getWriter().write(result);
                            }
                            catch(IOException e)
                            {
                                e.printStackTrace();
                                hasResult = false;
                            }

                        (new Thread(
                            new ProcessDirectRunnable(this, state, effect, effectParams))).start();
                        // The ProcessDirectRunnable thread is started before this dialog appears.
                        // The dialog gets the renderer, a message made of the keyFour text, a
                        // space, the effect name and an ellipsis, the cancel callback, hasResult
                        // and FinishDirectRunnable.
                        controller.showDialog(state, null, (new StringBuilder()).append(controller.getResourceLoader().getMessage(toolbar, toolbar.keyFour)).append(" ").append(effect.getName()).append("...").toString(), cancelAction, hasResult, 
                            new FinishDirectRunnable(this));
                        return;
                    }
                    controller.showFooterAction(controller.getResourceLoader().getMessage(toolbar, toolbar.keyTwo), null);
                }
            }
        }
        catch(InstantiationException e)
        {
            // Reflection failures of any of these four kinds are only printed; no message reaches
            // the user.
            e.printStackTrace();
        }
        catch(IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch(InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }
}
