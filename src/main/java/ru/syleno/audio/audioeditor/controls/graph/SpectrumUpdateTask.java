package ru.syleno.audio.audioeditor.controls.graph;

import android.os.Handler;

import java.util.TimerTask;

import ru.syleno.audio.audioeditor.lang.SpectrumSource;

/** Passes the player's current levels (percent per channel) to the analyzer on the UI thread. */
final class SpectrumUpdateTask extends TimerTask {

    private final SpectrumAnalyzer analyzer;

    private final Handler handler;

    private final SpectrumSource source;

    SpectrumUpdateTask(SpectrumAnalyzer analyzer, Handler handler, SpectrumSource source) {
        this.analyzer = analyzer;
        this.handler = handler;
        this.source = source;
    }

    @Override
    public void run() {
        final int[] levels = source.getLevels();
        if (levels != null)
            handler.post(() -> analyzer.updateLevels(levels));
    }
}
