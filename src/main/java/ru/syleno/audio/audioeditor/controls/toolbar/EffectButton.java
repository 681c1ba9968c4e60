/*
 * Toolbar button that carries one Effect object, which setEffect stores after construction.
 */
package ru.syleno.audio.audioeditor.controls.toolbar;

import android.content.Context;

import ru.syleno.audio.audioeditor.effects.Effect;

/** Toolbar button that stands for one effect. */
final class EffectButton extends ToolbarButton {

    private Effect effect;

    EffectButton(Context context) {
        super(context);
    }

    void setEffect(Effect effect) {
        this.effect = effect;
    }
}
