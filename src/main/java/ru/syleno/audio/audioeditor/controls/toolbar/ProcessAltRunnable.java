/*
 * Background body started by ProcessAltClickListener. It runs the effect on the shared
 * EffectRenderer with the stored parameter map, over the selection and track read from the
 * controller at run time.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

final class ProcessAltRunnable
    implements Runnable
{

    private ProcessAltClickListener parent;

    ProcessAltRunnable(ProcessAltClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        parent.state.process(parent.effect, parent.params, parent.parent.controller.getToolbarController().getSelection(), parent.parent.controller.getToolbarController().getTrack());
    }
}
