/*
 * Refreshes the editor's position, length and selection labels each time the peak view reports a
 * new position. Each time is formatted with Timecode against the clip.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.graph.PeakListener;

final class PositionLabelListener
implements PeakListener
{
    private EditorPanel editor;

    PositionLabelListener(EditorPanel panel)
    {
        editor = panel;
    }

    @Override
    public final void onPositionChanged(long newPos)
    {
        editor.track1Label.setText("P " + Timecode.fromSource(newPos, editor.clip));
        editor.lengthLabel.setText("L " + Timecode.fromSource(editor.clip.getLength(), editor.clip));

        // scaleMode is 1-based here, and its mapped ordinal picks the third label: 1 shows the
        // selection end and 2 shows its length. Any other ordinal leaves that label unchanged.
        switch (ModeSwitchMap.modeOrdinals[editor.scaleMode - 1])
        {
            case 1:
                if (editor.host.getToolbarController().getSelection() != null)
                {
                    editor.selLengthLabel.setText("E " + Timecode.fromSource(editor.host.getToolbarController().getSelection().getEnd(), editor.clip));
                }
                else
                {
                    // With no selection, a dash pattern is shown in place of a time.
                    editor.selLengthLabel.setText("E --:--:--.--");
                }

                break;
            case 2:
                if (editor.host.getToolbarController().getSelection() != null)
                {
                    editor.selLengthLabel.setText("L " + Timecode.fromSource(editor.host.getToolbarController().getSelection().getLength(), editor.clip));
                }
                else
                {
                    editor.selLengthLabel.setText("L --:--:--.--");
                }

                break;
        }
    }
}
