/*
 * Starts the editor: onCreate shows the main layout, builds a MainController whose LaunchState is
 * WITH_FILE when the launching intent carries a data URI and NORMAL otherwise, and opens its info
 * dialog. The other callbacks reach the controller only through MainController.getInstance() and
 * the ActivityResults singleton.
 */
package ru.syleno.audio.audioeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import ru.syleno.audio.audioeditor.lang.ActivityResults;
import ru.syleno.audio.audioeditor.lang.LaunchState;
import ru.syleno.audio.audioeditor.lang.MainController;

/** The program's start: shows the main layout and hands itself to MainController. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        Uri uri = intent == null ? null : intent.getData();
        new MainController(this, new LaunchState(uri == null ? LaunchState.NORMAL : LaunchState.WITH_FILE, uri)).showInfoDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Settings are saved on every pause, because Android may end a paused activity without
        // calling it again.
        MainController.getInstance().getSettingsStore().save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is forwarded with its request code, and the dispatcher picks the handler for
        // that code.
        ActivityResults.getInstance().dispatch(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A null array means nothing was registered for this request code, so the result is
        // ignored.
        Runnable[] callbacks = MainController.getInstance().getPermissionCallbacks(requestCode);
        if (callbacks == null) {
            return;
        }
        // An empty result array, as after a cancelled request, counts as denied, and only the
        // first permission decides. Entry 0 of the callbacks runs on grant and entry 1 on denial.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Runnable callback = granted ? callbacks[0] : callbacks[1];
        if (callback != null) {
            callback.run();
        }
    }
}
