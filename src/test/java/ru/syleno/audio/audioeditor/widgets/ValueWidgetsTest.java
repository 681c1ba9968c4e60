/*
 * Robolectric tests that build each control on the application context with no activity and
 * register a listener. They drive the control through its inner SeekBar, a shadow dialog, clicks,
 * an editor action or raw touch events. Each test then checks what the listener got and what the
 * control now holds. Several also check a case that must report nothing: a widened range, a bad
 * time, a disabled slider.
 */
package ru.syleno.audio.audioeditor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.syleno.audio.audioeditor.controls.Timecode;
import ru.syleno.audio.audioeditor.controls.audio.PositionSliderHorizontal;
import ru.syleno.audio.audioeditor.controls.std.DoubleSeekBar;
import ru.syleno.audio.audioeditor.controls.std.MyCheckBox;
import ru.syleno.audio.audioeditor.controls.std.SeekBarHorizontal;
import ru.syleno.audio.audioeditor.controls.std.TimeCodeEditText;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownAdapter;
import ru.syleno.audio.audioeditor.controls.std.dropdownlist.DropDownList;

/** Values the user sets in the controls reach the listeners the screens register. */
@RunWith(RobolectricTestRunner.class)
public class ValueWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sliderReportsValueInItsRangeAndSteps() {
        SeekBarHorizontal slider = new SeekBarHorizontal(context);
        slider.setMinValue(-12);
        slider.setMaxValue(12);
        slider.setStep(2);
        List values = new ArrayList();
        slider.setOnValueChangeListener(v -> values.add(v));
        ((SeekBar) slider.getChildAt(0)).setProgress(9);
        // Progress counts steps from the minimum: -12 + 9 × 2 = 6, so progress 9 reports 6.
        assertEquals(Integer.valueOf(6), values.get(values.size() - 1));
        assertEquals(6, slider.getValue());
        values.clear();
        slider.setMinValue(-20); // a wider range keeps the value and reports nothing
        assertEquals(6, slider.getValue());
        assertTrue(values.isEmpty());
    }

    @Test
    public void dropDownReportsPickedItem() {
        DropDownList list = new DropDownList(context);
        DropDownAdapter adapter = new DropDownAdapter(context);
        adapter.addItem("mp3", "a");
        adapter.addItem("ogg", "b");
        list.setAdapter(adapter);
        List picked = new ArrayList();
        list.setOnItemSelectedListener((name, value) -> picked.add(name + "=" + value));
        list.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(1) picks the second entry, so the listener gets its name and value, ogg and
        // b.
        Shadows.shadowOf(dialog).clickOnItem(1);
        assertEquals("[ogg=b]", picked.toString());
        assertEquals(1, list.getSelectedIndex());
        assertEquals("b", list.getSelectedValue());
    }

    @Test
    public void checkBoxReportsTick() {
        MyCheckBox box = new MyCheckBox(context);
        List states = new ArrayList();
        box.setOnCheckListener((button, checked) -> states.add(checked));
        box.performClick();
        assertEquals("[true]", states.toString());
        assertTrue(box.isCheckedState());
    }

    @Test
    public void timeCodeFieldReportsEnteredTimeKeptWithinMaximum() {
        TimeCodeEditText field = new TimeCodeEditText(context);
        field.setMaximum(new Timecode("00:00:10.00"));
        List times = new ArrayList();
        field.setListener(t -> times.add(t.toString()));
        // One minute is over the 10 s maximum, so the time is clamped to 00:00:10.00 before it is
        // reported.
        field.setText("00:01:00.00");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("[" + new Timecode("00:00:10.00") + "]", times.toString());
        // Text that is not a time reports nothing and is replaced by the last good time, 10 s.
        field.setText("not a time");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, times.size());
        assertEquals(new Timecode("00:00:10.00").toString(), field.getText().toString());
    }

    @Test
    public void rangeSliderThumbsThatMeetPartAgain() {
        DoubleSeekBar range = new DoubleSeekBar(context);
        range.layout(0, 0, 216, 30); // 200 px between the thumbs' ends at density 1
        // With 8 px on each side, x = 8 is value 0 and x = 208 is value 100, as (208 − 8) / 200 ×
        // 100 = 100.
        range.setLowValue(50);
        range.setHighValue(50);
        List ranges = new ArrayList();
        range.setOnRangeChangeListener((low, high) -> ranges.add(low + ".." + high));
        // Both thumbs sit at 50, so the touch side decides which one moves: a touch at the right
        // end moves the high thumb to 100, one at the left end moves the low thumb to 0.
        range.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 208, 15, 0));
        // Puts the thumbs together again; the setters never reach the listener, since it ends with
        // only the two touch results.
        range.setHighValue(50);
        range.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_DOWN, 8, 15, 0));
        assertEquals("[50..100, 0..50]", ranges.toString());
    }

    @Test
    public void positionSliderReportsDragDistance() {
        PositionSliderHorizontal slider = new PositionSliderHorizontal(context);
        List moves = new ArrayList();
        slider.setOnSeekListener(v -> moves.add(v));
        // Each move reports the distance from the previous touch point, not from the down point:
        // 40 − 50 = −10, then 55 − 40 = 15; down and up report nothing.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 55, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 55, 5, 0));
        assertEquals("[-10, 15]", moves.toString());
        // A disabled slider ignores touches, so the count stays at 2.
        slider.setEnabled(false);
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, 50, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 70, 5, 0));
        assertEquals(2, moves.size());
    }
}
