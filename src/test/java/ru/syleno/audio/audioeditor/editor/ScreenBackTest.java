/*
 * A single Robolectric test that opens the delay filter from the main toolbar's effects group and
 * then opens the filter's preset-name box over it. Exiting each in turn should put back, one layer
 * at a time, the filter and then the main screen, both as the dialog screen and as the toolbar
 * shown in lt_toolbar. A 0.2 s stereo clip, 8820 frames at 44100 Hz, with everything selected is
 * loaded before the filter is opened.
 */
package ru.syleno.audio.audioeditor.editor;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ru.syleno.audio.audioeditor.Views;
import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.actions.FilterFooter;
import ru.syleno.audio.audioeditor.controls.actions.InputBoxFooter;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.lang.TimeRange;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/** Screens shown over another one go back to it when left (MainController.refreshScreens). */
@RunWith(RobolectricTestRunner.class)
public class ScreenBackTest {

    MainActivity activity;

    View toolbarItem(int n) {
        return Views.toolbarItem(activity, n);
    }

    @Test
    public void filterScreenAndItsPresetNameBoxGoBack() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainController controller = MainController.getInstance();
        // Runs the startup work the activity posted before the controller is reset to its main
        // screen.
        ShadowLooper.idleMainLooper();
        controller.resetToMainScreen();
        controller.getToolbarController().getClip().reset(44100, 16, 2, 8820);
        // The selection covers every frame, 0 to 8820 - 1.
        controller.getToolbarController().setSelection(new TimeRange(0, 8819));
        toolbarItem(19).performClick(); // special effects group
        toolbarItem(4).performClick(); // delay, which has presets
        FilterFooter filter = (FilterFooter) StringDecoder.dialogScreen();

        ((ViewGroup) activity.findViewById(R.id.lt_footer)).findViewById(R.id.filter_btn_presetadd).performClick();
        // The preset button puts the name box over the filter as the dialog screen.
        assertTrue(StringDecoder.dialogScreen() instanceof InputBoxFooter);
        toolbarItem(0).performClick(); // the name box's exit
        assertSame(filter, StringDecoder.dialogScreen());
        // Besides the dialog screen, the toolbar shown in lt_toolbar has to be the filter's own
        // again.
        assertSame(filter.getToolbar(), ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0));

        toolbarItem(0).performClick(); // the filter screen's exit
        assertSame(StringDecoder.mainScreen(), StringDecoder.dialogScreen());
        assertSame(MainController.getMainScreen().getToolbar(), ((ViewGroup) activity.findViewById(R.id.lt_toolbar)).getChildAt(0));
    }
}
