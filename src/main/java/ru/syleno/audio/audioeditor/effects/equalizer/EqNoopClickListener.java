/*
 * Click handler for the graphic equalizer that takes no action when clicked.
 */
package ru.syleno.audio.audioeditor.effects.equalizer;

import android.view.View;

final class EqNoopClickListener implements View.OnClickListener {
    private GraphicEqFilter owner;

    EqNoopClickListener(GraphicEqFilter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {

    }
}
