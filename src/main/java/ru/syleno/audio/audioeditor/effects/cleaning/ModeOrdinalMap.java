package ru.syleno.audio.audioeditor.effects.cleaning;

import ru.syleno.audio.audioeditor.controls.std.ActionConstants;

// Switch indices for the toolbar action constants; reading each constant checks that it exists.
final class ModeOrdinalMap {
  static final int[] modeOrdinals;

  static {
    ActionConstants.values();
    modeOrdinals = new int[3];
    try {
      int stop = ActionConstants.STOP;
      modeOrdinals[0] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      int play = ActionConstants.PLAY;
      modeOrdinals[1] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      int pause = ActionConstants.PAUSE;
      modeOrdinals[2] = 3;
    } catch (NoSuchFieldError e) {}
  }
}
