/*
 * Receives the format picked in a dialog, keeps a copy of it as the recorder screen's saved
 * session, and selects the last entry of the quality list. It then persists the format's channels,
 * bits, rate, format string and extras through the settings store under the screen's session keys.
 * Extras are flattened into a list of "key:=value" strings before saving.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class DialogResultCallback implements FormatResultListener {

    private RecorderOptionsClickListener owner;

    DialogResultCallback(RecorderOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onFormatSelected(FormatConfig object) {
        owner.screen.savedSession = object.copy();
        owner.screen.qualityList.setSelectedIndex(owner.screen.qualityAdapter.getCount() - 1);
        // Channels, bits and rate are stored as decimal strings.
        owner.settings.setValue(
                owner.screen,
                owner.screen.sessionChannelsPrefKey,
                Integer.toString(object.channels));
        owner.settings.setValue(
                owner.screen,
                owner.screen.sessionBitsPrefKey,
                Integer.toString(object.bitrate));
        owner.settings.setValue(
                owner.screen,
                owner.screen.sessionRatePrefKey,
                Integer.toString(object.sampleRate));
        owner.settings.setValue(
                owner.screen,
                owner.screen.sessionPathPrefKey,
                object.format);
        List<String> values = new ArrayList<String>();
        // The casts read extras as a raw map of strings, and a non-string value fails the cast
        // with ClassCastException. For example, key mode with value fast becomes "mode:=fast".
        for (String key : (Set<String>) object.extras.keySet()) {
            values.add(key + ":=" + (String) object.extras.get(key));
        }
        owner.settings.setValue(
                owner.screen,
                owner.screen.sessionListPrefKey,
                values);
    }
}
