/*
 * Shows the room-size slider's raw position in ReverbFilter's room-size label and stores the same
 * number, as a string, under roomSizeKey in its presets map.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.controls.std.SeekBarListener;

final class RoomSizeListener implements SeekBarListener {
    private ReverbFilter owner;

    RoomSizeListener(ReverbFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(int value) {
        owner.roomSizeValue.setText(Integer.toString(value));
        owner.presets.put(ReverbFilter.roomSizeKey, Integer.toString(value));
    }
}
