/*
 * Builds and drives the editor's main window. The two-argument constructor stores the Activity
 * context in a static field, creates the settings, language, recent-files, track, task and
 * spectrum helpers, finds the four layout containers, and then picks a start path from
 * getFlavorType(). Screens are FooterPanel objects. setScreen and refreshScreens move each
 * screen's toolbar, content and footer views into toolbarScroll, workspaceLayout and footerLayout,
 * while StringDecoder tracks the main, current and dialog screens. Dialogs either replace the
 * whole screen (showDialog, runWhenIdle) or only the footer (showMessageDialog, showFooterAction).
 */
package ru.syleno.audio.audioeditor.lang;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.aad;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.syleno.audio.audioeditor.MainActivity;
import ru.syleno.audio.audioeditor.R;
import ru.syleno.audio.audioeditor.controls.TaskMonitor;
import ru.syleno.audio.audioeditor.controls.ProcessState;
import ru.syleno.audio.audioeditor.controls.Task;
import ru.syleno.audio.audioeditor.controls.actions.SubcontrolProvider;
import ru.syleno.audio.audioeditor.controls.actions.FooterPanel;
import ru.syleno.audio.audioeditor.controls.actions.MessageBoxFooter;
import ru.syleno.audio.audioeditor.controls.actions.DialogButton;
import ru.syleno.audio.audioeditor.controls.actions.EditorPanel;
import ru.syleno.audio.audioeditor.controls.actions.SelectionPanel;
import ru.syleno.audio.audioeditor.controls.actions.AppDirWarningScreen;
import ru.syleno.audio.audioeditor.controls.toolbar.ToolbarView;
import ru.syleno.audio.audioeditor.license.LicenseChecker;
import ru.syleno.audio.audioeditor.license.LicenseContext;
import ru.syleno.audio.audioeditor.license.LicenseRequest;
import ru.syleno.audio.audioeditor.util.StringDecoder;

/**
 * Implements Configurable by supplying a translation map and a screen tag. The rest of the app
 * reaches the controller through getInstance().
 */
public class MainController implements Configurable {

    /**
     * Set only by the two-argument constructor. inflateLayout, showToast, runOnUiThread2, exitApp
     * and getFilesDirPath all use it, so they need that constructor to have run first.
     * getContentResolver returns null while it is unset.
     */
    static Context context;

    /**
     * Warning screen that runWhenIdle shows in place of running a task, for as long as
     * isConfirmed() returns false.
     */
    private AppDirWarningScreen pendingDialog;
    /**
     * True when showMessageDialog disabled the dialog screen's toolbar buttons itself. False when
     * some buttons were already disabled. Left unchanged when there is no dialog screen.
     */
    boolean dialogShowing;
    private FileTaskController eventBus;
    private SpectrumSource workspaceState;
    private SettingsStore settingsStore;
    private RecentFiles recentFiles;
    /**
     * Maps a Permission to a two-element array {onGranted, onDenied}. requestPermission fills it,
     * and getPermissionCallbacks reads it back using the request code.
     */
    private Map permissionCallbacks;
    private LinearLayout mainLayout;
    private LinearLayout footerLayout;
    private LinearLayout workspaceLayout;
    private HorizontalScrollView toolbarScroll;
    /**
     * Runnables queued by addPendingTask and run in insertion order by runPendingTasks. The list
     * is not cleared after running.
     */
    private List pendingTasks;

    LanguageManager resourceLoader;
    private TrackModel toolbarController;

    private com.google.android.gms.ads.h adView;

    /**
     * Each constructor overwrites this, so getInstance returns the most recently built controller.
     */
    private static MainController instance;

    Handler mainHandler;

    private LaunchState launchState;

    /**
     * Static cache filled on the first getTranslationMap call and shared by every instance.
     */
    private static Map labelMaps;

    private boolean active;

    /**
     * Built with a fresh Handler and 300L as its second argument. showDialog starts each task
     * through it.
     */
    private TaskMonitor clickThrottle;

    public static MainController getInstance() {
        return instance;
    }

    public static SubcontrolProvider getMainScreen() {
        return (SubcontrolProvider)StringDecoder.mainScreen();
    }

    public final LanguageManager getResourceLoader(){
        return resourceLoader;
    }

    public final SettingsStore getSettingsStore(){
        return settingsStore;
    }

    public static String getFilesDirPath() {
        return context.getFilesDir().getPath();
    }

    /**
     * Delegates to recentFiles, so it needs recentFiles to exist. The constructor relies on this
     * when it builds toolbarController.
     */
    public final String resolveFilePath(String name){
        return recentFiles.resolve(name);
    }

    /**
     * Looks the name up once to test for it and again to get the index to remove. A missing name
     * (index -1) changes nothing.
     */
    public final void removeRecentFile(String name){
        if (recentFiles.indexOf(name)!=-1){
            recentFiles.removeAt(recentFiles.indexOf(name));
        }
    }

    public final TrackModel getToolbarController(){
        return toolbarController;
    }

    /**
     * Inflates with a null parent, so the returned view has no layout params until it is added to
     * a container. setWorkspaceView and setFooterView read getLayoutParams only after addView for
     * this reason.
     */
    public static View inflateLayout(int resource){
        Activity activity = ((Activity)context);
        View view = activity.getLayoutInflater().inflate(resource, null);
        return view;
    }

    public final FileTaskController getEventBus(){
        return eventBus;
    }

    public final Handler getMainHandler(){
        return mainHandler;
    }

    /**
     * Sets only the collections, the throttle and instance. The context, layouts and helpers stay
     * null, so the screen methods need the two-argument constructor.
     */
    public MainController() {
        this.active = true;
        this.permissionCallbacks = new HashMap();
        this.clickThrottle = new TaskMonitor(new Handler(), 300L);
        this.pendingTasks = new ArrayList();
        instance = this;
    }

    public MainController(Context context, LaunchState launchState) {
        this.active = true;
        this.permissionCallbacks = new HashMap();
        this.clickThrottle = new TaskMonitor(new Handler(), 300L);
        this.pendingTasks = new ArrayList();
        instance = this;
        this.launchState = launchState;

        DebugLog.logInfo("Main", "Starting...");

        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(System.out);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }

        // Must be stored before SettingsStore, the findViewById calls and the static helpers read
        // the static field.
        MainController.context = context;

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one, normally the UI thread.
        this.mainHandler = new Handler();

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        this.settingsStore = new SettingsStore(MainController.context);

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        this.resourceLoader = new LanguageManager(this);

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        // RecentFiles must exist before TrackModel, because the next line resolves TrackModel's
        // three paths through resolveFilePath.
        this.recentFiles = new RecentFiles(this);

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        this.toolbarController = new TrackModel(this, resolveFilePath(StringDecoder.decode(new byte[]{})), resolveFilePath(StringDecoder.decode(new byte[]{})), resolveFilePath(StringDecoder.decode(new byte[]{})));

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        this.eventBus = new FileTaskController(this);

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        this.workspaceState = new SpectrumSource();

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        this.pendingDialog = new AppDirWarningScreen(this);

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        // The four containers come from the Activity's current content view, so the Activity must
        // have set its layout before this constructor runs. Only workspaceLayout is null-checked,
        // at the end.
        this.mainLayout = (LinearLayout)((Activity)MainController.context).findViewById(R.id.lt_main);
        this.toolbarScroll = (HorizontalScrollView)((Activity)MainController.context).findViewById(R.id.lt_toolbar);
        this.workspaceLayout = (LinearLayout)((Activity)MainController.context).findViewById(R.id.lt_workspace);
        this.footerLayout = (LinearLayout)((Activity)MainController.context).findViewById(R.id.lt_footer);

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        // Created before the switch. Branches 0 and 2 push it as a screen, and branch 1 hands it
        // to LoadListener.
        EditorPanel mainPanel = new EditorPanel(this);

        // Branch 0 shows the editor directly, branch 1 first runs a license check, and branch 2
        // shows the editor and then adds views from the gms ads package. Any other value runs none
        // of these, so no screen is pushed or shown.
        switch (android.support.v4.media.b.getFlavorType()) {
            case 0:
                // Must come before resetToMainScreen, because that method ends by showing
                // StringDecoder.mainScreen().
                StringDecoder.pushScreen(mainPanel);
                resetToMainScreen();
                // Runs after the reset so that a launch state can replace the main screen that was
                // just set.
                applyLaunchState(launchState);
                break;
            case 1:
                // While the check runs, the workspace shows a SelectionPanel with the seventhKey
                // message as footer text. mainPanel is not pushed here; LoadListener receives it
                // together with launchState for the check result.
                SelectionPanel selection = new SelectionPanel(this, true, true);
                selection.setFooterText(this.resourceLoader.getMessage(this, seventhKey));
                setWorkspaceView(selection.getContentView());
                // The device's android_id is combined with the package name in the LicenseRequest
                // passed to the checker.
                String androidId = Settings.Secure.getString(MainController.context.getContentResolver(), "android_id");

                // isConverter() chooses between two key strings, as it also does for each
                // identifier in branch 2.
                String licenseKey = android.support.v4.media.b.isConverter() ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{});

                LicenseChecker checker = new LicenseChecker(MainController.context, new LicenseContext(MainController.context, new LicenseRequest(new byte[]{}, MainController.context.getPackageName(), androidId)), licenseKey);

                checker.check(new LoadListener(this, mainPanel, launchState));
                break;
            case 2:
                DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                StringDecoder.pushScreen(mainPanel);
                DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                resetToMainScreen();
                applyLaunchState(launchState);

                Context adsContext = MainController.context;
                String appId = android.support.v4.media.b.isConverter() ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{});

                aad.a().a(adsContext, appId);

                // This view goes into mainLayout with full width and wrap height. Weight 0 gives
                // it only its measured height and none of the leftover space.
                com.google.android.gms.ads.f adViewHeader = new com.google.android.gms.ads.f(MainController.context);
                adViewHeader.a(com.google.android.gms.ads.e.g);

                String unitId = android.support.v4.media.b.isConverter() ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{});

                adViewHeader.a(unitId);
                this.mainLayout.addView(adViewHeader, new LinearLayout.LayoutParams(-1, -2));
                ((LinearLayout.LayoutParams)adViewHeader.getLayoutParams()).weight = 0.0F;

                adViewHeader.a(new d_2().a());

                // Created and configured but not added to any layout here. getAdView returns it,
                // and it is null in branches 0 and 1.
                this.adView = new com.google.android.gms.ads.h(MainController.context);

                String unitIdNum2 = android.support.v4.media.b.isConverter() ? StringDecoder.decode(new byte[]{}) : StringDecoder.decode(new byte[]{});

                this.adView.a(unitIdNum2);
                this.adView.a(new d_2().a());
                break;
        }

        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));

        // Both checks only log and return. Since this is the constructor's last step, returning
        // early skips only the two trailing log lines.
        if (this.workspaceLayout == null) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            return;
        }
        if (this.workspaceLayout.getChildCount() == 0) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
            return;
        }
        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
        DebugLog.logInfo(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
    }

    public final LaunchState getLaunchState(){
        return launchState;
    }

    /**
     * A null state does nothing. kind is 1-based: kind 1 reads index 0. Case 1 keeps the current
     * screen, case 2 switches to the main screen's delegate, and any other case leaves the screen
     * as it is.
     */
    private void applyLaunchState(LaunchState state){
        if (state != null) {
            // case numbers come from the lookup table keyed by the state's kind
            switch (SwitchMaps.launchStateCases[state.kind - 1]){
                case 1:
                    return;
                case 2:
                    setScreen(((SubcontrolProvider)StringDecoder.mainScreen()).getDelegate());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * While the warning screen is unconfirmed, the task is handed to it as the dismiss listener
     * and the screen is shown instead of running the task. Otherwise a non-null task runs at once
     * on the calling thread.
     */
    public final void runWhenIdle(Runnable task){
        if (pendingDialog != null && !pendingDialog.isConfirmed()){
            pendingDialog.setDismissListener(task);
            setScreen(pendingDialog);
        } else
            if (task != null){
                task.run();
            }
    }

    /**
     * id is a Permission ordinal, matching the request code requestPermission sends. Returns null
     * when no pair was stored for that permission.
     */
    public final Runnable[] getPermissionCallbacks(int id){
        return (Runnable[]) permissionCallbacks.get(Permission.getValues()[id]);
    }

    /**
     * Below API 23 there are no runtime permissions, so onGranted runs at once and nothing is
     * stored. From 23 the pair is stored first. A checkSelfPermission result other than 0
     * (PERMISSION_GRANTED) triggers the Activity's requestPermissions with the ordinal as the
     * request code; otherwise onGranted runs synchronously. A new request for the same Permission
     * replaces the stored pair.
     */
    public final void requestPermission(Permission id, String permission, Runnable onGranted, Runnable onDenied){
        if (Build.VERSION.SDK_INT >= 23){
            this.permissionCallbacks.put(id, new Runnable[]{onGranted,onDenied});
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                ((MainActivity)context).requestPermissions(new String[]{permission}, id.ordinal());
            } else onGranted.run();
        } else onGranted.run();
    }

    public final Object getAdView() {
        return adView;
    }

    /**
     * Ends by adding a plain button with the info icon to the main screen's toolbar, with a
     * HelpClickListener bound to this controller as its click handler.
     */
    public final void showInfoDialog(){
        OutputStream outputStream = null;
        try{
            outputStream = new DataOutputStream(System.out);
        } catch (Exception e){
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {

                }
            }
        }
        ((SubcontrolProvider)StringDecoder.mainScreen()).getToolbar().addPlainButton(R.drawable.messagebox_icon_info, new HelpClickListener(this), StringDecoder.decode(new byte[]{}));
    }

    public final SpectrumSource getWorkspaceState(){
        return workspaceState;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Replaces the whole screen with a titled SelectionPanel. Its click listener gets the task and
     * onFailure, and its toolbar is enabled only when closeOnFinish is true. The task then starts
     * through clickThrottle, with a LoadCallback that holds the panel, the dialog and onFinish.
     */
    public final void showDialog(Task task, FooterPanel dialog, String title, Runnable onFinish, boolean closeOnFinish, Runnable onFailure){
        SelectionPanel panel =  new SelectionPanel(this, true, true);
        panel.setToolbarTitle(title);
        panel.setClickListener(new ActionClickListener(this, task, onFailure));

        panel.setToolbarEnabled(closeOnFinish);

        setScreen(panel);
        clickThrottle.start(task, new LoadCallback(this, panel, dialog, onFinish));
    }

    /**
     * Same as showDialog with a null onFailure.
     */
    public final void showDialogSimple(Task task, FooterPanel dialog, String title, Runnable onFinish, boolean closeOnFinish){
        showDialog(task, dialog, title, onFinish, closeOnFinish, null);
    }

    public final void showMessageDialog(String text,FooterPanel panel, int messageType,int buttonType,View.OnClickListener positiveListener,View.OnClickListener negativeListener){
        Map buttonListeners = new HashMap();
        // One-element array holding the footer view to hand to the cancel listener. It holds null
        // when panel is null.
        View[] arrayOfView = new View[1];
        arrayOfView[0] = (panel != null ? panel.getFooterView() : null);

        ViewSwapClickListener cancelListener = new ViewSwapClickListener(this, arrayOfView);

        // Missing listeners fall back to the same ViewSwapClickListener used for CANCEL.
        if (positiveListener == null) {
            positiveListener = cancelListener;
        }
        if (negativeListener == null) {
            negativeListener = cancelListener;
        }
        buttonListeners.put(DialogButton.CANCEL, cancelListener);

        // buttonType is 1-based, so buttonType b reads buttonTypeCases[b-1]. Cases 1 and 3 add OK,
        // and cases 2 and 4 add YES and NO. Any other case leaves only CANCEL; for example, a type
        // that maps to case 2 yields CANCEL, YES and NO.
        switch (SwitchMaps.buttonTypeCases[buttonType - 1]){
            case 1:
            case 3:
                buttonListeners.put(DialogButton.OK, positiveListener);
                break;
            case 2:
            case 4:
                buttonListeners.put(DialogButton.YES, positiveListener);
                buttonListeners.put(DialogButton.NO, negativeListener);
                break;
        }

        MessageBoxFooter messageBoxFooter = new MessageBoxFooter(this, text,buttonType, messageType, buttonListeners);

        // Disables the dialog screen's buttons only when none are disabled yet, and records in
        // dialogShowing whether it did so.
        if (StringDecoder.dialogScreen() != null) {
            if (!((FooterPanel)StringDecoder.dialogScreen()).getToolbar().hasDisabledButtons())
            {
                ((FooterPanel)StringDecoder.dialogScreen()).getToolbar().disableEnabled();
                this.dialogShowing = true;
            } else {
                this.dialogShowing = false;
            }

        }

        // Only the footer changes; the toolbar and workspace keep the current screen's views.
        setFooterView(messageBoxFooter.getFooterView2());
    }

    /**
     * Records the screen as current. Then, for each non-null part, it clears the matching
     * container, detaches the view from any old parent (addView throws IllegalStateException for a
     * view that still has one) and adds it. A null part leaves the previous view in its container.
     * workspaceState is cleared on every switch.
     */
    public final void setScreen(FooterPanel screen) {
        StringDecoder.setCurrentScreen(screen);
        if (screen.getToolbar() != null) {
            toolbarScroll.removeAllViews();

            if (screen.getToolbar().getParent() != null) {
                ((ViewGroup)screen.getToolbar().getParent()).removeView(screen.getToolbar());
            }
            // Wrap width with match height lets the toolbar grow wider than the scroll view so it
            // scrolls horizontally.
            FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(-2, -1);
            toolbarScroll.addView(screen.getToolbar(),toolbarParams);
        }
        if (screen.getContentView() != null) {
            workspaceLayout.removeAllViews();
            if (screen.getContentView().getParent() != null) {
                ((ViewGroup)screen.getContentView().getParent()).removeView(screen.getContentView());
            }
            workspaceLayout.addView(screen.getContentView());
            // These params replace the ones addView generated, making the content MATCH_PARENT
            // (-1) in both directions.
            screen.getContentView().setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        }
        if (screen.getFooterView() != null) {
            footerLayout.removeAllViews();

            View view = screen.getFooterView();
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            footerLayout.addView(view,new LinearLayout.LayoutParams(-1, -1));
        }
        mainLayout.requestLayout();
        workspaceState.clearState();
    }

    /**
     * A null view is ignored. Unlike setScreen, the toolbar is added with default params.
     */
    public final void setToolbarView(ToolbarView v){
        if (v != null) {
            toolbarScroll.removeAllViews();
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            toolbarScroll.addView(v);
        }
    }

    /**
     * getLayoutParams is non-null here because addView assigned default LinearLayout params. The
     * sizes are edited in place to MATCH_PARENT (-1), and requestLayout applies the change.
     */
    public final void setWorkspaceView(View v){
        if (v != null) {
            workspaceLayout.removeAllViews();
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            workspaceLayout.addView(v);
            v.getLayoutParams().height = -1;
            v.getLayoutParams().width = -1;
            v.requestLayout();
        }
    }

    /**
     * Same steps as setWorkspaceView, applied to the footer container; a null view is ignored.
     */
    public final void setFooterView(View v){
        if (v != null) {
            footerLayout.removeAllViews();
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            footerLayout.addView(v);
            v.getLayoutParams().height = -1;
            v.getLayoutParams().width = -1;
            v.requestLayout();
        }
    }

    public static FooterPanel getCurrentDialog() {
        return (FooterPanel)StringDecoder.dialogScreen();
    }

    /**
     * Re-attaches the current screen's parts without changing which screen is current, so a
     * current screen must exist. It differs from setScreen in three ways: the toolbar gets default
     * params, the footer is sized by editing its params, and layout is requested on the workspace
     * and footer rather than mainLayout.
     */
    public final void refreshScreens() {
        FooterPanel screen = (FooterPanel)StringDecoder.currentScreen();
        if (screen.getToolbar() != null) {
            toolbarScroll.removeAllViews();
            if (screen.getToolbar().getParent() != null) {
                ((ViewGroup)screen.getToolbar().getParent()).removeView(screen.getToolbar());
            }
            toolbarScroll.addView(screen.getToolbar());
        }
        if (screen.getContentView() != null) {
            workspaceLayout.removeAllViews();
            if (screen.getContentView().getParent() != null) {
                ((ViewGroup)screen.getContentView().getParent()).removeView(screen.getContentView());
            }
            workspaceLayout.addView(screen.getContentView());
            screen.getContentView().setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        }
        if (screen.getFooterView() != null) {
            footerLayout.removeAllViews();
            View view = screen.getFooterView();
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            footerLayout.addView(view);
            view.getLayoutParams().height = -1;
            view.getLayoutParams().width = -1;
            view.requestLayout();
        }
        workspaceLayout.requestLayout();
        footerLayout.requestLayout();
        workspaceState.clearState();
    }

    /**
     * Stops workspaceState only when it is RUNNING, then clears it in either case. The three
     * toolbarController steps run before the screen stack is cleared and the main screen is shown.
     */
    public final void resetToMainScreen(){
        if ( workspaceState.getState() == ProcessState.RUNNING) {
            workspaceState.stop();
        }
        workspaceState.clearState();
        toolbarController.publishFormat();
        toolbarController.removeMarkersAfterEnd();
        toolbarController.clampSelection();
        StringDecoder.clearScreens();
        setScreen((FooterPanel)StringDecoder.mainScreen());
    }

    /**
     * Keeps the current first footer child so ButtonClickListener receives it along with
     * okClickListener. A dialog screen must exist, because its enabled toolbar buttons are
     * disabled before the message footer replaces the footer.
     */
    public final void showFooterAction(String messageText, View.OnClickListener okClickListener){
        View originalFooter = this.footerLayout.getChildAt(0);
        ((FooterPanel)StringDecoder.dialogScreen()).getToolbar().disableEnabled();
        ButtonClickListener buttonClickListener = new ButtonClickListener(this, originalFooter, okClickListener);
        View footerMessage = new MessageBoxFooter(this, messageText, buttonClickListener).getFooterView2();

        setFooterView(footerMessage);
    }

    /**
     * 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
     */
    public static void showToast(String text, boolean longDuration){
        Toast.makeText(context, text, longDuration ? 1 : 0).show();
    }


    /**
     * Null tasks are accepted and skipped when the queue runs.
     */
    public final void addPendingTask(Runnable task){
        pendingTasks.add(task);
    }

    /**
     * Runs on the calling thread in insertion order and skips null entries. Adding to the list
     * from inside a running task would make the for-each iterator throw
     * ConcurrentModificationException.
     */
    public final void runPendingTasks(){
        if (pendingTasks != null){
            for (Runnable task : (List<Runnable>) pendingTasks){
                if (task != null) {
                    task.run();
                }
            }
        }
    }


    /**
     * Works through instance rather than this, so it clears the most recently built controller's
     * state. Queued tasks run before the Activity finishes.
     */
    public final void exitApp(){
        instance.workspaceState.clearState();
        runPendingTasks();
        ((Activity)context).finish();
    }

    /**
     * Built on the first call and cached in the static labelMaps, so later calls and other
     * instances get the same map. It has one section, SECTION_MESSAGE_TEXT, which maps each of the
     * seven keys below to its text.
     */
    @Override
    public final Map getTranslationMap(){
        if (labelMaps == null) {
            labelMaps = new HashMap();
            Map messageMap = new HashMap();
            messageMap.put(firstKey, StringDecoder.decode(new byte[]{}));
            messageMap.put(secondKey, StringDecoder.decode(new byte[]{}));
            messageMap.put(thirdKey, StringDecoder.decode(new byte[]{}));
            messageMap.put(fourthKey, StringDecoder.decode(new byte[]{}));
            messageMap.put(fifthKey, StringDecoder.decode(new byte[]{}));
            messageMap.put(sixthKey, StringDecoder.decode(new byte[]{}));
            messageMap.put(seventhKey, StringDecoder.decode(new byte[]{}));

            labelMaps.put(LanguageManager.SECTION_MESSAGE_TEXT, messageMap);
        }
        return labelMaps;
    }

    @Override
    public final String getScreenTag() {
        return StringDecoder.decode(new byte[]{});
    }

    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread and posts it
     * otherwise.
     */
    public static void runOnUiThread2(Runnable runnable){
        ((Activity)context).runOnUiThread(runnable);
    }

    /**
     * Returns null rather than throwing when no context has been stored yet.
     */
    public static ContentResolver getContentResolver(){
        if (context != null) {
            return context.getContentResolver();
        }
        return null;
    }

    /**
     * The seven message keys used by getTranslationMap; seventhKey is also the footer text key in
     * the license branch. As static finals they are set during class initialization, in the order
     * written.
     */
    private static final String firstKey = StringDecoder.decode(new byte[]{});
    private static final String secondKey = StringDecoder.decode(new byte[]{});
    static final String thirdKey = StringDecoder.decode(new byte[]{});
    public static final String fourthKey = StringDecoder.decode(new byte[]{});
    static final String fifthKey = StringDecoder.decode(new byte[]{});
    static final String sixthKey = StringDecoder.decode(new byte[]{});
    private static final String seventhKey = StringDecoder.decode(new byte[]{});
}
