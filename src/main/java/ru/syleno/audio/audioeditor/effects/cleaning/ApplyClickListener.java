package ru.syleno.audio.audioeditor.effects.cleaning;

import android.view.View;

import java.io.IOException;

import ru.syleno.audio.audioeditor.lang.SettingsStore;

final class ApplyClickListener implements View.OnClickListener {
  final NoiseReduction effect;

  ApplyClickListener (NoiseReduction e) {
    effect = e;
  }

  @Override
  public final void onClick(View v) {
    boolean result = false;
    try {
      result = effect.host.getSession().getHistory().save(effect.getRange(effect.selectionRange, null));
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    SettingsStore store = effect.host.getSettings();
    if (effect.lowCutSeek != null) {
      store.put(effect, NoiseReduction.lowCutKey, Integer.toString(effect.lowCutSeek.getValue()));
    }
    if (effect.highCutSeek != null) {
      store.put(effect, NoiseReduction.highCutKey, Integer.toString(effect.highCutSeek.getValue()));
    }
    if (effect.gainSeek != null) {
      store.put(effect, NoiseReduction.gainKey, Integer.toString(effect.gainSeek.getValue()));
    }
    new Thread(new ApplyWorker(this)).start();
    effect.host.runEffect(effect, null, effect.host.getResourceLoader().getMessage(effect,
        NoiseReduction.processingMessageKey), new DismissProgressTask(this), result, new FinishApplyTask(this));
  }
}
