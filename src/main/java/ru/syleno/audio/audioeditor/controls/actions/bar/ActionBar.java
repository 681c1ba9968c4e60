/*
 * Horizontal bar made of a play/pause button and a single-line file name. loadFile stores an
 * encoded path, shows its decoded file name and resets the button. Pressing play starts the shared
 * workspace player from position 0 on the decoded path, and any other button state stops it.
 * Either way the button is reset and the listener, if any, is told.
 */
package ru.syleno.audio.audioeditor.controls.actions.bar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import ru.syleno.audio.audioeditor.controls.actions.listeners.ActionBarListener;
import ru.syleno.audio.audioeditor.controls.std.ActionConstants;
import ru.syleno.audio.audioeditor.controls.std.PlayPauseButton;
import ru.syleno.audio.audioeditor.controls.std.ToolbarListener;
import ru.syleno.audio.audioeditor.lang.FileTaskController;
import ru.syleno.audio.audioeditor.lang.MainController;

/**
 * Bar with a file name and a play button that previews the loaded file through the workspace
 * player; the listener is told when the preview starts and stops.
 */
public class ActionBar extends LinearLayout implements ToolbarListener {

    private final PlayPauseButton playButton;

    private final TextView fileName;

    private ActionBarListener listener;

    private String path;

    public ActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The density turns the 40 dp button size into pixels; for example, density 2 gives an 80
        // by 80 px button.
        float density = context.getResources().getDisplayMetrics().density;
        playButton = new PlayPauseButton(context);
        playButton.setListener(this);
        // Stays off until loadFile supplies a path, since there is nothing to play before that.
        playButton.setEnabled(false);
        fileName = new TextView(context);
        fileName.setTextColor(Color.DKGRAY);
        fileName.setSingleLine(true);
        addView(playButton, new LayoutParams(Math.round(40 * density), Math.round(40 * density)));
        // Zero width with weight 1 lets the name take all the space the button leaves.
        addView(fileName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setPlayerStateListener(ActionBarListener l) {
        listener = l;
    }

    /** Shows this file (an encoded path) and makes it playable. */
    public void loadFile(String file) {
        path = file;
        setFileName(new File(FileTaskController.decodePath(file)).getName());
        playButton.reset();
        // Follows the bar's own enabled state, so a disabled bar that loads a file keeps the
        // button off.
        playButton.setEnabled(isEnabled());
    }

    public void setFileName(String name) {
        fileName.setText(name);
    }

    /** Whether the play button can be pressed. */
    public void setActive(boolean active) {
        playButton.setEnabled(active);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // setEnabled turns the button on only once a path is loaded; setActive, by contrast, sets
        // the button directly with no path check.
        playButton.setEnabled(enabled && path != null);
        fileName.setEnabled(enabled);
    }

    @Override
    public void onStateChanged(int state) {
        // A PLAY state with no loaded path falls to the else branch and is handled as a stop.
        if (state == ActionConstants.PLAY && path != null) {
            // Posting to the main looper makes stopped() run on the UI thread, whatever thread
            // reports completion.
            MainController.getInstance().getWorkspaceState().setOnCompletionListener(
                    () -> new Handler(Looper.getMainLooper()).post(this::stopped));
            MainController.getInstance().getWorkspaceState().play(FileTaskController.decodePath(path), 0);
            if (listener != null)
                listener.onStarted();
        } else {
            MainController.getInstance().getWorkspaceState().stop();
            stopped();
        }
    }

    private void stopped() {
        playButton.reset();
        if (listener != null)
            listener.onStopped();
    }
}
