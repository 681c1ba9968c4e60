/*
 * Handles moves of the slider for one channel above 0. It stores the new value under that
 * channel's settings key, sets the same level for that track in the owner's peak editor preview,
 * and shows the number with a localized suffix in the channel's label.
 */
package ru.syleno.audio.audioeditor.effects.volume;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;
import ru.syleno.audio.audioeditor.lang.LanguageManager;

final class ChannelSliderListener implements SeekBarListener {
    private int channel;

    private VolumeFilter owner;

    ChannelSliderListener(VolumeFilter volumeFilter, int newChannel) {
        owner = volumeFilter;
        channel = newChannel;
    }

    @Override
    public final void onValueChanged(int newValue) {
        owner.settingsToSave.put(VolumeFilter.CHANNEL_KEY_PREFIX + Integer.toString(channel), Integer.toString(newValue));
        owner.peakEditor.setTrackLevel(channel, newValue);
        owner.channelLabels[channel].setText(Integer.toString(newValue) + " " + owner.localizer.getString2(LanguageManager.KEY_HEADER));
    }
}
