/*
 * Takes the tag editor's result and stores it on the clip held by the toolbar controller, reaching
 * the host through the click listener that created it.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.opus.TagInfo;

final class ColorChosenListener
implements TagResultCallback
{
    private ChooseColorClickListener owner;

    ColorChosenListener(ChooseColorClickListener clickListener)
    {
        owner = clickListener;
    }

    @Override
    public final void onResult(TagInfo result)
    {
        owner.editor.host.getToolbarController().getClip().setTags(result);
    }
}
