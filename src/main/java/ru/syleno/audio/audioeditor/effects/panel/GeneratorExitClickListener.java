/*
 * When the generator's exit control is clicked, calls resetToMainScreen on the generator's context
 * to go back to the main screen.
 */
package ru.syleno.audio.audioeditor.effects.panel;

import android.view.View;

final class GeneratorExitClickListener implements View.OnClickListener {
    private SampleGenerator host;

    GeneratorExitClickListener(SampleGenerator host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.context.resetToMainScreen();
    }
}
