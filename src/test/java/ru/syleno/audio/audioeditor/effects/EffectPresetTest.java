package ru.syleno.audio.audioeditor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.syleno.audio.audioeditor.effects.equalizer2.FlangerEffect;
import ru.syleno.audio.audioeditor.lang.SettingsStore;

/**
 * A user preset of an effect as the filter screen keeps it: PresetNameConfirmListener saves the
 * current settings under a name, PresetSelectedListener reads them back, ConfirmRemovePresetListener
 * removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectPresetTest {

    @Test
    public void presetIsSavedReadBackAndRemoved() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        FlangerEffect effect = new FlangerEffect();
        Map settings = new HashMap();
        settings.put(FlangerEffect.KEY_MIX, "70");

        store.setHistory(effect, "Mine", settings);
        assertTrue(store.getHistoryKeys(effect).contains("Mine"));
        assertEquals("70", store.getHistory(effect, "Mine").get(FlangerEffect.KEY_MIX));

        store.removeHistory(effect, "Mine");
        assertNull(store.getHistory(effect, "Mine"));
    }
}
