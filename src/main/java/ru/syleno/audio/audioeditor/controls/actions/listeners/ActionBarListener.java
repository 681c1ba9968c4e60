package ru.syleno.audio.audioeditor.controls.actions.listeners;

/** Told when the preview player of an ActionBar starts and stops. */
public interface ActionBarListener {
    void onStarted();

    void onStopped();
}
