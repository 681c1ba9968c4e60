/*
 * Carries a preview segment and filter settings to a worker thread, where run calls
 * Track.runPreview on the listener's processor. The range 0 to viewCount[0]-1 is relative to the
 * segment, not the track. config[0] is read when run starts, not at construction.
 */
package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.buffer.AudioBuffer;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ProcessRunnable implements Runnable {
  private AudioBuffer segment;
  private long[] viewCount;
  private int lc;
  private int gain;
  private int hc;
  private ModeChangeListener parent;

  ProcessRunnable(
      ModeChangeListener parent,
      AudioBuffer segment,
      long[] viewCount,
      int lc,
      int hc,
      int gain)
  {
    this.parent = parent;
    this.segment = segment;
    this.viewCount = viewCount;
    this.lc = lc;
    this.hc = hc;
    this.gain = gain;
  }

  @Override
  public final void run ()
  {
    Track.runPreview(parent.processor, segment,
                        new TimeRange(0, viewCount[0] - 1),
                        lc, parent.effect.config[0], hc, gain);
  }
}
