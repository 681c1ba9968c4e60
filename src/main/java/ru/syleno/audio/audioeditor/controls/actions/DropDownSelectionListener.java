/*
 * When an item is picked in the source drop-down, rebuilds the channel adapter for the clip chosen
 * in the file list and loads that clip into one track. The adapter gets one row per channel of the
 * clip. The clip is then set on the peak editor at track channelIndex and replaced in the clip
 * renderer, keeping that track's current offset. Finally the source list goes back to its first
 * item.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import ru.syleno.audio.audioeditor.controls.graph.PeakEditor;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownListener;
import ru.syleno.audio.audioeditor.lang.AudioSource;

final class DropDownSelectionListener implements DropDownListener {

    private ChannelManager channels;

    private DropDownList channelCountList;

    private DropDownAdapter adapter;

    /**
     * Track index that the chosen clip is loaded into, for both the peak editor and the clip
     * renderer.
     */
    private int channelIndex;

    private DropDownList sourceList;

    DropDownSelectionListener(ChannelManager owner,
                              DropDownList channelCountList,
                              DropDownAdapter adapter,
                              int channelIndex,
                              DropDownList sourceList) {
        this.channels = owner;
        this.channelCountList = channelCountList;
        this.adapter = adapter;
        this.channelIndex = channelIndex;
        this.sourceList = sourceList;
    }

    @Override
    public final void onItemSelected(String text, Object value) {
        int fileIndex = channelCountList.getSelectedIndex();
        adapter.clear();
        AudioSource clip;
        // Index 0 means the toolbar controller's current format, and index 2 maps to
        // fileEntries.get(1).
        if (fileIndex == 0) {
            clip = channels.controller.getToolbarController().getFormat();
        } else {
            clip = ((PeakItem) channels.fileEntries.get(fileIndex - 1)).source;
        }
        // This local count shadows the channels field, so the manager is reached through
        // this.channels below.
        int channels = clip.getChannelCount();
        for (int i = 0; i < channels; i++) {
            adapter.addItem(this.channels.getRowHint(channels, i), Integer.valueOf(i));
        }

        PeakEditor peakEditor = this.channels.peakEditor;

        int index = channelIndex;
        peakEditor.setTrackData(index, clip, 0);
        this.channels.peakEditor.refresh();
        this.channels.clipRenderer.replaceClip(clip, 0,
                channelIndex, this.channels.clipRenderer.getOffset(channelIndex));
        sourceList.setSelectedIndex(0);
    }
}
