/*
 * Handles a new selection in one track's quality dropdown. The audio source comes from the
 * selected PeakItem or, when none is selected, from the toolbar's current format. The track's clip
 * is then rebuilt at the chosen value, and the peak editor's level and time are synced from the
 * clip renderer before a single refresh.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.graph.PeakEditorConstants;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.lang.AudioSource;

final class QualityChangeListener implements DropDownListener {
    private ChannelManager channelManager;
    private DropDownList list;
    /**
     * Track position shared by the peak editor and the clip renderer; every call below addresses
     * the same track through it.
     */
    private int index;

    QualityChangeListener(ChannelManager channelManager, DropDownList list, int index) {
        this.channelManager = channelManager;
        this.list = list;
        this.index = index;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        PeakItem item = (PeakItem) this.list.getSelectedItem();
        AudioSource source;

        // Fallback when the dropdown has no selected item: the toolbar's current format stands in
        // as the source.
        if(item == null) {
            source = this.channelManager.controller.getToolbarController().getFormat();
        }
        else {
            source = item.source;
        }

        if(value != null) {
            int mode = PeakEditorConstants.DEFAULT_MODE;
            this.channelManager.peakEditor.setTrackData(this.index, source, ((Integer) value).intValue());
        }

        // Passes the track's existing offset, so the replaced clip stays at the same place in
        // time.
        this.channelManager.clipRenderer.replaceClip(source, ((Integer) value).intValue(), this.index, this.channelManager.clipRenderer.getOffset(this.index));
        // The renderer's volume is cast to int for the editor, which drops any fractional part.
        this.channelManager.peakEditor.setTrackLevel(this.index, (int)this.channelManager.clipRenderer.getVolume(this.index));
        this.channelManager.peakEditor.setTrackTime(this.index, this.channelManager.clipRenderer.getOffset(this.index));
        // Redrawn once, after the data, level and time of the track have all been updated.
        this.channelManager.peakEditor.refresh();
    }
}
