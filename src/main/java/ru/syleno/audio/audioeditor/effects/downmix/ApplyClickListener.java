/*
 * Handles the apply button: it records a history entry for the whole track, starts the conversion
 * on a new thread, then opens the host's dialog with the filter as its Task and a callback for
 * when it ends.
 */
package ru.syleno.audio.audioeditor.effects.downmix;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.ProcessResult;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class ApplyClickListener implements View.OnClickListener
{
  /**
   * Package-visible so ApplyRunnable can reach the filter through it.
   */
  final Mono2StereoFilter owner;

  ApplyClickListener(final Mono2StereoFilter owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(final View arg0)
  {
    // перед применением эффекта регистрируем весь диапазон трека
    final TimeRange dummyRange = new TimeRange(0,
        this.owner.host.getToolbarController().getTrack().getLength() - 1);

    try
    {
      // The entry holds the range 0..length-1 twice. An IOException is only printed, and the
      // conversion still starts.
      this.owner.host.getToolbarController().getHistory().addEntry(
          new ProcessResult(dummyRange, dummyRange.copy()));

    }
    catch (final IOException e)
    {
      e.printStackTrace();
    }

    new Thread(new ApplyRunnable(this)).start();

    // показать диалог-процессор
    this.owner.host.showDialogSimple(
        this.owner,
        null,
        this.owner.resolver.getMessage(this.owner, Mono2StereoFilter.nameKey),
        new ApplyDoneRunnable(this),
        false);
  }

}
