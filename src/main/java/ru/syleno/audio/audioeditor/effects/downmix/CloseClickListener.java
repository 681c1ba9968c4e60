/*
 * Exit button of the filter's toolbar: it sends the host back to its main screen without running
 * the conversion.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
  private Mono2StereoFilter owner;

  CloseClickListener(final Mono2StereoFilter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(final View arg0)
  {
    this.owner.host.resetToMainScreen();
  }
}
