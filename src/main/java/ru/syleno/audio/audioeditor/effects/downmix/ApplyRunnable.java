/*
 * Background job for the apply button that passes the filter's track and params map to loadParams.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

final class ApplyRunnable implements Runnable
{
  private ApplyClickListener owner;

  ApplyRunnable(final ApplyClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.owner.loadParams(this.owner.owner.track, this.owner.owner.params);
  }
}
