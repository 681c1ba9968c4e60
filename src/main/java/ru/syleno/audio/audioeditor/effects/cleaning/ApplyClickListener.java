/*
 * On click, stores the range that getRange returns for the current selection into the toolbar
 * controller's cache. It then saves any low cut, high cut and gain values present in the effect's
 * params to the settings store. Finally it starts ApplyWorker on a new thread and shows a progress
 * dialog. The dialog receives a DismissProgressTask, a FinishApplyTask and the cache store's
 * boolean result.
 */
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
      // If store throws an IOException, result stays false, and the parameters are still saved and
      // processing still starts.
      result = effect.host.getToolbarController().getCache().store(effect.getRange(effect.selectionRange, null));
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    SettingsStore store = effect.host.getSettingsStore();
    // Only keys with a non-null value are written; a missing key leaves the store's entry for it
    // untouched.
    if (effect.params.get(NoiseReduction.lowCutKey) != null) {
      store.setValue(effect, NoiseReduction.lowCutKey, effect.params.get(NoiseReduction.lowCutKey));
    }
    if (effect.params.get(NoiseReduction.highCutKey) != null) {
      store.setValue(effect, NoiseReduction.highCutKey, effect.params.get(NoiseReduction.highCutKey));
    }
    if (effect.params.get(NoiseReduction.gainKey) != null) {
      store.setValue(effect, NoiseReduction.gainKey, effect.params.get(NoiseReduction.gainKey));
    }
    // The worker is started before the dialog is shown, so processing runs alongside the dialog
    // rather than after it.
    new Thread(new ApplyWorker(this)).start();
    effect.host.showDialog(effect, null, effect.host.getResourceLoader().getMessage(effect,
        NoiseReduction.processingMessageKey), new DismissProgressTask(this), result, new FinishApplyTask(this));
  }
}
