/*
 * Handles the Done action on the fine sample field. The typed sample is clamped to the last sample
 * of the audio source, mirrored as a timecode in the fine time field and set as the peak editor's
 * end marker. The keyboard is then hidden. Unlike the selection fields, this leaves the selection
 * untouched. Empty text and other editor actions return false.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.MainController;

final class StartFieldEditListener implements TextView.OnEditorActionListener {

    private EditorPanel owner;

    StartFieldEditListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Empty text is ignored, so Long.parseLong is never given an empty string.
                if (owner.fineSampleEdit.getText().length() > 0) {
                long sample = Long.parseLong(owner.fineSampleEdit.getText().toString());
                long length = owner.host.getToolbarController().getAudioSource().getLength();
                // With 44100 samples, input 50000 becomes 44099.
                if (sample >= length) {
                    sample = length - 1;
                }
                // The timecode is built from the clamped value, so the time field and the marker
                // agree.
                Timecode time = Timecode.fromSamples(sample, owner.host.getToolbarController().getAudioSource().getSampleRate());
                owner.fineTimeEdit.setTimecode(time);
                owner.peakEditor.setEndMarker(sample);
                InputMethodManager imm = (InputMethodManager) MainController.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(owner.fineSampleEdit.getWindowToken(), 0);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
