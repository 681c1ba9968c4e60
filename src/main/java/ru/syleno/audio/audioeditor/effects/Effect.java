package ru.syleno.audio.audioeditor.effects;

import android.view.View;

import java.util.Map;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.lang.EffectInterface;
import ru.syleno.audio.audioeditor.lang.TimeRange;

/**
 * An effect of the toolbar: its settings screen, its presets and the processing of a buffer.
 * It is watched as a {@link Task} while it runs (preview); stopping it cancels it.
 */
public interface Effect extends EffectInterface, Task {

    /** Localized name shown in the progress dialog. */
    String getName();

    /** Drawable of the toolbar button. */
    int getIconId();

    /** The settings screen. */
    View getView();

    /** The current settings; null when the effect has no settings screen and is applied at once. */
    Map getSettings();

    void applySettings(Map params);

    /** Built-in presets, name to settings; null when the effect has none. */
    default Map getPresets() {
        return null;
    }

    /** Name of the preset to select first; null selects the first one. */
    default String getSelectedPreset() {
        return null;
    }

    /** Processes range of buf in place (the buffer may change its length). */
    void process(AudioBuffer buf, TimeRange range, Map params);

    void cancel();

    int getProgress();

    int getState();

    Exception getError();

    boolean isPreviewable();

    @Override
    default void stop() {
        cancel();
    }
}
