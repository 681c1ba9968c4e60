/*
 * Swaps one toolbar for another: the click detaches the current toolbar from its parent ViewGroup
 * and appends the replacement there. The current toolbar must be attached, or the parent is null.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.view.View;
import android.view.ViewGroup;

final class SwapViewListener
    implements android.view.View.OnClickListener
{

    private ToolbarView current;
    private ToolbarView replacement;

    SwapViewListener(ToolbarView current, ToolbarView replacement)
    {
        this.current = current;
        this.replacement = replacement;
    }

    @Override
    public final void onClick(View view)
    {
        ViewGroup parent = (ViewGroup)current.getParent();
        parent.removeView(current);
        parent.addView(replacement);
    }
}
