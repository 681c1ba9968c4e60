/*
 * Handles slider 0, which is the shared gain while the all-channels box is checked and channel 0's
 * gain otherwise. Each move updates settingsToSave, the preview level in the peak editor and
 * channel 0's label with a localized suffix.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class MasterSliderListener implements SeekBarListener {
    private VolumeFilter owner;

    MasterSliderListener(VolumeFilter volumeFilter) {
        owner = volumeFilter;
    }

    @Override
    public final void onValueChanged(int newValue) {
        // The box is read on every move, so switching modes needs no change of listener.
        if (owner.allChannelsCheckBox.getCheckedState()) {
            owner.settingsToSave.put(VolumeFilter.GAIN_KEY, Integer.toString(newValue));
            owner.channelLabels[0].setText(Integer.toString(newValue) + " " + owner.localizer.getString2(LanguageManager.KEY_HEADER));
            // In shared mode every track of the current audio gets the same preview level.
            for (int currentChannel = 0; currentChannel < owner.host.getToolbarController().getCurrentAudio().getTrackCount(); currentChannel++) {
                owner.peakEditor.setTrackLevel(currentChannel, newValue);
            }
        } else {
            // Uses the same prefix-plus-index key that ChannelSliderListener writes for the other
            // channels.
            owner.settingsToSave.put(VolumeFilter.CHANNEL_KEY_PREFIX + "0",
                    Integer.toString(newValue));
            owner.peakEditor.setTrackLevel(0, newValue);
            owner.channelLabels[0].setText(Integer.toString(newValue) + " " + owner.localizer.getString2(LanguageManager.KEY_HEADER));
        }
    }
}
