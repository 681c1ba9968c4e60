/*
 * Handles the playback toolbar's mode changes for the noise reduction preview. Mode 1 stops
 * workspace playback, the position updater, the toolbar and the Track processor. Mode 2 takes up
 * to 20 seconds of audio from the waveform's end marker and processes it on a new thread with the
 * current low cut, high cut and gain. It then starts the preview.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.AudioSource;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ModeChangeListener implements ToolbarListener {
  final NoiseReduction effect;
  final Track processor;

  ModeChangeListener (NoiseReduction e, Track t) {
    effect = e;
    processor = t;
  }

  @Override
  public final void onStateChanged(int mode)
  {
    // Modes go through ModeOrdinalMap; mode 3 and anything unmapped fall to the default branch and
    // change nothing.
    switch (ModeOrdinalMap.modeOrdinals[mode - 1]) {
      case 1:
        effect.host.getWorkspaceState().stop();
        effect.positionUpdater.cancel();
        effect.playbackToolbar.reset();
        NoiseReduction.setPlaying(effect, false);
        processor.stop();
        break;
      case 2:
        effect.playbackTime = 0;
        AudioSource source = effect.host.getToolbarController().getSource();
        // preview at most 20 seconds of audio
        long[] viewCount = new long[1];
        // At 44100 Hz this gives 882000 samples, lowered to the total range's length when that is
        // shorter.
        viewCount[0] = 20*source.getSampleRate();
        if (viewCount[0] > effect.getTotalRange().getLength())
          viewCount[0] = effect.getTotalRange().getLength();
        final TimeRange viewRangeLocal = new TimeRange(
            effect.waveform.getEndMarker(),
            effect.waveform.getEndMarker() + viewCount[0] - 1);
        // The window is also cut at the total range's end, so a marker near the end gives a
        // shorter range.
        if (viewRangeLocal.getEnd() > effect.getTotalRange().getEnd())
          viewRangeLocal.setEnd(effect.getTotalRange().getEnd());
        effect.previewOffset = viewRangeLocal.getStart();
        AudioBuffer segment = source.getBuffer(viewRangeLocal);
        // These keys must hold numeric strings here; a null value makes parseInt throw, unlike
        // ApplyClickListener, which checks for null.
        final int lc = Integer.parseInt((String) effect.params.get(NoiseReduction.lowCutKey));
        final int hc = Integer.parseInt((String) effect.params.get(NoiseReduction.highCutKey));
        final int g = Integer.parseInt((String) effect.params.get(NoiseReduction.gainKey));

        new Thread(new ProcessRunnable(
            this,
            segment,
            viewCount,
            lc,
            hc,
            g)).start();
        // Called straight after the thread starts, without waiting, so processing and preview
        // start together.
        NoiseReduction.startPreview(effect, processor);
        break;
      default:
        break;
    }
  }
}
