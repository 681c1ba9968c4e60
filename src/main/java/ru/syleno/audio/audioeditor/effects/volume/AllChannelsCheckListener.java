/*
 * Switches a VolumeFilter page between one shared gain and per-channel gains when its check box
 * changes. When checked, it hides every slider row except row 0, replaces the owner's
 * settingsToSave with a single GAIN_KEY entry taken from slider 0, and recaptions the first row.
 * When unchecked, it shows one row per track of the current audio and stores each track's slider
 * value under its channel key.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

final class AllChannelsCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private TextView label;

    private VolumeFilter owner;

    AllChannelsCheckListener(VolumeFilter volumeFilter, TextView newLabel) {
        owner = volumeFilter;
        label = newLabel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            // Starts at 1 because row 0 holds the slider that also serves as the shared gain
            // control, so it stays visible.
            for (int currentChannel = 1; currentChannel < owner.channelSeekBars.length; currentChannel++) {
                owner.channelRows[currentChannel].setVisibility(View.GONE);
                owner.settingsToSave.clear();
                owner.settingsToSave.put(VolumeFilter.GAIN_KEY, Integer.toString(owner.channelSeekBars[0].getValue()));
                label.setText(owner.host.getResourceLoader().getItem(owner, VolumeFilter.ALL_LABEL_KEY));
            }
        } else {
            // Cleared first so the shared GAIN_KEY entry is gone, because gainChange would
            // otherwise prefer it over the channel keys.
            owner.settingsToSave.clear();
            for (int currentChannel = 0; currentChannel < owner.host.getToolbarController().getCurrentAudio().getTrackCount(); currentChannel++) {
                owner.channelRows[currentChannel].setVisibility(View.VISIBLE);
                owner.settingsToSave.put(VolumeFilter.CHANNEL_KEY_PREFIX + Integer.toString(currentChannel),
                        Integer.toString(owner.channelSeekBars[currentChannel].getValue()));
                label.setText(owner.host.getResourceLoader().getItem(owner, VolumeFilter.CHANNEL_LABEL_KEY) + " 1:");
            }
        }
    }
}
