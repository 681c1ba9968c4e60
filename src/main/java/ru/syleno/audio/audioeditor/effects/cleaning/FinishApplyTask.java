package ru.syleno.audio.audioeditor.effects.cleaning;

import java.io.IOException;

final class FinishApplyTask implements Runnable {
  private ApplyClickListener listener;

  FinishApplyTask (ApplyClickListener parent) {
    listener = parent;
  }

  @Override
  public final void run () {
      try {
           listener.effect.host.getSession().getHistory().commit();
           listener.effect.host.getSession().getHistory().close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
  }
}
