/*
 * Builds a LicenseChecker by hand, with an empty request key and an empty last argument, and runs
 * its check with a LoadListener tied to the main controller's launch state. It then drains the
 * main looper so that the check's outcome reaches the screen. With these inputs the check ends in
 * a refusal: a message box with one button, whose click finishes the activity.
 */
package ru.syleno.audio.audioeditor.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.lang.LoadListener;
import ru.syleno.audio.audioeditor.lang.MainController;
import ru.syleno.audio.audioeditor.license.LicenseChecker;
import ru.syleno.audio.audioeditor.license.LicenseContext;
import ru.syleno.audio.audioeditor.license.LicenseRequest;

/** The licensed flavour's check, run as MainController's flavour-1 branch runs it, ends in the refusal path. */
@RunWith(RobolectricTestRunner.class)
public class LicenceRefusalTest {

    @Test
    public void refusedLicenceShowsErrorWhoseButtonClosesTheProgram() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainController controller = MainController.getInstance();
        // The device id read through Settings.Secure under the "android_id" key; the request
        // carries it along with the package name.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        LicenseChecker checker = new LicenseChecker(activity,
                new LicenseContext(activity, new LicenseRequest(new byte[]{}, activity.getPackageName(), androidId)), "");

        checker.check(new LoadListener(controller, null, controller.getLaunchState()));
        // The outcome is posted to the main looper, so the message box exists only after the
        // looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout buttons = activity.findViewById(R.id.footer_msgbox_buttons_layout);
        assertEquals(1, buttons.getChildCount());
        // The activity is still running at this point, so the finish has to come from the button
        // click and not from the refusal itself.
        assertFalse(activity.isFinishing());
        buttons.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
