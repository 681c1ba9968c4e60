/*
 * Handles the Done action on the start sample field. The typed sample is clamped to the last
 * sample of the audio source, mirrored as a timecode in the start time field, and written as the
 * selection start. The soft keyboard is then hidden. In relative mode the end is rebuilt from the
 * length field, so the selection keeps the typed length from its new start. Empty text and any
 * other editor action return false, leaving the event to default handling.
 */
package ru.syleno.audio.audioeditor.controls.actions;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;

final class EndFieldEditListener implements TextView.OnEditorActionListener {
    private EditorPanel owner;

    EndFieldEditListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Empty text is ignored, so Long.parseLong is never given an empty string.
                if (owner.sampleStartEdit.getText().length() > 0) {
                long sample = Long.parseLong(owner.sampleStartEdit.getText().toString());
                long length = owner.host.getToolbarController().getAudioSource().getLength();
                // With a source of 1000 samples, input 5000 becomes 999.
                if (sample >= length) {
                    sample = length - 1;
                }
                Timecode time = Timecode.fromSamples(sample, owner.host.getToolbarController().getAudioSource().getSampleRate());
                owner.selectionStartEdit.setTimecode(time);
                TimeRange range = owner.host.getToolbarController().getSelection();
                // A missing selection becomes a new empty range at the typed start; otherwise the
                // typed start is written into the existing range.
                if (range == null) {
                    range = new TimeRange(0, 0);
                    range.setEnd(sample);
                    range.setStart(sample);
                } else {
                    range.setStart(sample);
                }
                InputMethodManager imm = (InputMethodManager) MainController.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(owner.sampleStartEdit.getWindowToken(), 0);
                if (owner.scaleMode == ScaleMode.RELATIVE && owner.sampleEndEdit.getText().length() > 0) {
                    // The end is start plus length minus one, so start 200 and length 100 give end
                    // 299, a range covering exactly 100 samples.
                    range.setEnd(range.getStart() + Long.parseLong(owner.sampleEndEdit.getText().toString()) - 1);
                }
                // Setting the range back on the controller is what publishes it, including a newly
                // created range that otherwise exists only in this method.
                owner.host.getToolbarController().setSelection(range);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
