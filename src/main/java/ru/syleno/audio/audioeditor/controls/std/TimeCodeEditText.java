/*
 * Edits a time code as text and reports it when the editor action fires. onEditorAction parses the
 * text with the Timecode constructor and clamps the result to the optional minimum and maximum. It
 * then stores and shows the result through setTimecode, and finally passes getTimecode's kind of
 * copy to the SeekListener. Text that fails to parse is replaced by the last accepted time. The
 * setters under other names all store or show without reporting.
 */
package ru.syleno.audio.audioeditor.controls.std;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ru.syleno.audio.audioeditor.controls.Timecode;

/**
 * Field holding a time code "hh:mm:ss.ff". When the user finishes editing (the Done action), the
 * text is read, kept within the minimum..maximum and reported to the {@link SeekListener};
 * text that is not a time code brings back the last value.
 */
public class TimeCodeEditText extends EditText implements TextView.OnEditorActionListener {

    /**
     * Last accepted time; it is put back into the field when the text does not parse.
     */
    private Timecode time = new Timecode("00:00:00.00");

    /**
     * Null means no lower bound, and the same holds for maximum.
     */
    private Timecode minimum;

    private Timecode maximum;

    private SeekListener listener;

    public TimeCodeEditText(Context context) {
        this(context, null);
    }

    public TimeCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(this);
        setText(time.toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Timecode entered;
        try {
            entered = new Timecode(getText().toString());
        } catch (RuntimeException e) {
            setText(time.toString());
            return false;
        }
        // The minimum is checked before the maximum, so with a minimum of 00:01:00.00 an entry of
        // 00:00:30.00 becomes 00:01:00.00.
        if (minimum != null && entered.isLessThan(minimum))
            entered = minimum.copy();
        if (maximum != null && entered.isGreaterThan(maximum))
            entered = maximum.copy();
        // setTimecode shows the value without reporting, so the listener below is called only once
        // per action.
        setTimecode(entered);
        if (listener != null)
            listener.onSeek(time.copy());
        // Returning false leaves the action unconsumed, so the field's default handling of it
        // still runs.
        return false;
    }

    public Timecode getTimecode() {
        return time.copy();
    }

    public Timecode getTime() {
        return getTimecode();
    }

    /** Shows the time without telling the listener. */
    public void setTimecode(Timecode value) {
        time = value.copy();
        setText(time.toString());
    }

    public void setValue(Timecode value) {
        setTimecode(value);
    }

    public void setTimecodeText(String text) {
        // Unlike onEditorAction, nothing here catches a failure of the Timecode constructor.
        setTimecode(new Timecode(text));
    }

    public void setTimeString(String text) {
        setTimecodeText(text);
    }

    public void setTimeText(String text) {
        setTimecodeText(text);
    }

    public void setMinimum(Timecode value) {
        minimum = value;
    }

    public void setMaximum(Timecode value) {
        maximum = value;
    }

    public void setListener(SeekListener l) {
        listener = l;
    }

    public void setTextListener(SeekListener l) {
        listener = l;
    }

    public void setOnTimecodeChangeListener(SeekListener l) {
        listener = l;
    }
}
