/*
 * Text watcher that filters the markers list by the name editor's current text on every change.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    private MarkersFooter controller;

    SearchTextWatcher(MarkersFooter controller) {
        this.controller = controller;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the editor itself rather than the callback's charSequence; the before and after
        // callbacks do nothing.
        controller.markersList.getNavigation().setFilter(controller.nameEditor.getText().toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
}
