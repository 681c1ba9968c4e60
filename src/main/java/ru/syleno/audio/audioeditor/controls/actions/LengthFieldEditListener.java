/*
 * Handles the Done action on the end sample field, whose value means an absolute end or a length
 * depending on the panel's scale mode. The value is turned into an absolute end sample and clamped
 * to the last sample of the source. It is shown in the end time field in the current mode's terms
 * and written as the selection end, which is then set on the toolbar controller. Finally the
 * keyboard is hidden. Empty text and other editor actions return false.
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

final class LengthFieldEditListener implements TextView.OnEditorActionListener {

    private EditorPanel owner;

    LengthFieldEditListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Empty text is ignored, so Long.parseLong is never given an empty string.
                if (owner.sampleEndEdit.getText().length() > 0) {
                TimeRange range = owner.host.getToolbarController().getSelection();
                // Without a selection a new range from 0 is used, so a relative length counts from
                // sample 0: input 500 gives end 499.
                if (range == null) {
                    range = new TimeRange(0, 0);
                }
                long sample = Long.parseLong(owner.sampleEndEdit.getText().toString());
                // Relative input is the length from the selection start: start 1000 and input 500
                // give 1499.
                if (owner.scaleMode == ScaleMode.RELATIVE) {
                    sample += range.getStart() - 1;
                }
                long length = owner.host.getToolbarController().getAudioSource().getLength();
                // Clamping comes after the relative conversion, so it limits the absolute end:
                // with 1000 samples, start 800 and length 500 give 1299, clamped to 999.
                if (sample >= length) {
                    sample = length - 1;
                }
                Timecode time = Timecode.fromSamples(sample, owner.host.getToolbarController().getAudioSource().getSampleRate());
                if (owner.scaleMode == ScaleMode.ABSOLUTE) {
                    owner.selectionEndEdit.setTimecode(time);
                } else {
                    // The relative time field shows the clamped length from the start, not the
                    // absolute end.
                    owner.selectionEndEdit.setTimecode(Timecode.fromSamples(sample - range.getStart() + 1, owner.host.getToolbarController().getAudioSource().getSampleRate()));
                }
                range.setEnd(sample);
                owner.host.getToolbarController().setSelection(range);
                InputMethodManager imm = (InputMethodManager) MainController.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(owner.sampleEndEdit.getWindowToken(), 0);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
