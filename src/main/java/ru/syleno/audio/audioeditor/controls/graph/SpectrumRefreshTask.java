package ru.syleno.audio.audioeditor.controls.graph;

import android.os.Handler;

import java.util.TimerTask;

/** Lets the analyzer's bars fall back by 5 percent a tick, and redraws it on the UI thread. */
final class SpectrumRefreshTask extends TimerTask {

    private final SpectrumAnalyzer analyzer;

    private final Handler handler;

    SpectrumRefreshTask(SpectrumAnalyzer analyzer, Handler handler) {
        this.analyzer = analyzer;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(this::decay);
    }

    private void decay() {
        boolean changed = false;
        for (int i = 0; i < analyzer.levels.length; i++) {
            if (analyzer.levels[i] > 0) {
                analyzer.levels[i] = Math.max(0, analyzer.levels[i] - 5);
                changed = true;
            }
        }
        if (changed)
            analyzer.invalidate();
    }
}
