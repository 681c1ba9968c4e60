/*
 * Wraps one call to a Modulator as a SampleProcessor. The constructor captures a channel range,
 * two gains, an order, a window and a mode. Each block passed to process() is handed to
 * applyModulation together with those stored values, so every block is processed with the same
 * settings.
 */
package ru.syleno.audio.audioeditor.effects.equalizer2;

import ru.syleno.audio.audioeditor.effects.SampleProcessor;

final class FilterTask implements SampleProcessor {
  private SweepingPhaserEffect owner;
  private Modulator processor;
  private int startChannel;
  private int endChannel;
  private float gainLow;
  private float gainHigh;
  private int order;
  private int window;
  private int mode;

  FilterTask(SweepingPhaserEffect owner, Modulator processor, int startChannel, int endChannel, float gainLow, float gainHigh, int order, int window, int mode) {
    this.owner = owner;
    this.processor = processor;
    this.startChannel = startChannel;
    this.endChannel = endChannel;
    this.gainLow = gainLow;
    this.gainHigh = gainHigh;
    this.order = order;
    this.window = window;
    this.mode = mode;
  }
  
  @Override
  public final void process(double[] sampleBlock) {
    // The block is passed through as given, so any change applyModulation makes to it is made to
    // the caller's array.
    processor.applyModulation(sampleBlock, this.startChannel, this.endChannel, this.gainLow, this.gainHigh, this.order, this.window, this.mode);
  }
}
